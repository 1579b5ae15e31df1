package sexy.gui;

import java.awt.Cursor;
import java.awt.Insets;

/**
 * A button that tells its listener of presses by id. It draws mOverImage while the pointer is
 * over it and mDownImage while it is pressed with the pointer inside, or while mInverted, and
 * otherwise nothing, so what lies below shows through.
 */
public class ButtonWidget extends Widget
{
	public int mId;
	public ButtonListener mListener;
	public String mLabel = "";
	public boolean mDoFinger;
	public boolean mInverted;
	public SexyImage mOverImage;
	public SexyImage mDownImage;
	public Insets mMouseInsets = new Insets(0, 0, 0, 0);

	int[][] mColors;
	boolean mIsOver;
	boolean mIsDown;

	public ButtonWidget(WidgetManager theWidgetManager, int theId, ButtonListener theListener)
	{
		mWidgetManager = theWidgetManager;
		mId = theId;
		mListener = theListener;
	}

	/**
	 * The colours of a drawn button (OutlineButtonWidget).
	 */
	public void SetColors(int[][] theColors)
	{
		mColors = theColors;
		MarkDirty();
	}

	boolean IsShownDown()
	{
		return (mIsDown && mIsOver) || mInverted;
	}

	public void Draw(SexyGraphics g)
	{
		if (IsShownDown())
		{
			if (mDownImage != null)
				g.DrawImage(mDownImage, 0, 0);
		}
		else if (mIsOver && mOverImage != null)
			g.DrawImage(mOverImage, 0, 0);
	}

	public boolean Contains(int theX, int theY)
	{
		return theX >= mX + mMouseInsets.left && theY >= mY + mMouseInsets.top &&
			theX < mX + mWidth - mMouseInsets.right && theY < mY + mHeight - mMouseInsets.bottom;
	}

	public void Update()
	{
		super.Update();

		if (mIsDown && mIsOver)
			mListener.ButtonDownTick(mId);
	}

	void SetOver(boolean theOver)
	{
		if (mIsOver == theOver)
			return;

		mIsOver = theOver;
		MarkDirty();

		if (mDoFinger)
			mWidgetManager.mApplet.setCursor(new Cursor(theOver ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void MouseMove(int x, int y)
	{
		SetOver(true);
	}

	public void MouseDrag(int x, int y)
	{
		SetOver(Contains(mX + x, mY + y));
	}

	public void MouseLeave()
	{
		SetOver(false);
	}

	public void MouseDown(int x, int y, int theClickCount)
	{
		mIsDown = true;
		MarkDirty();
		mListener.ButtonPress(mId);
	}

	public void MouseUp(int x, int y)
	{
		mIsDown = false;
		MarkDirty();

		if (Contains(mX + x, mY + y))
			mListener.ButtonDepress(mId);
	}
}
