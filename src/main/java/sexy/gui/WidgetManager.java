package sexy.gui;

import java.awt.Color;
import java.util.Vector;

/**
 * Holds the applet's widgets bottom to top, updates and draws them, and routes the mouse to them.
 */
public class WidgetManager
{
	public SexyApplet mApplet;
	public boolean mMouseIn;
	public Widget mOverWidget;
	public int mLastMouseX;
	public int mLastMouseY;

	Vector mWidgets = new Vector();
	Widget mBaseModal;
	Widget mDownWidget;
	Widget mFocusWidget;
	boolean mDirty = true;

	public WidgetManager(SexyApplet theApplet)
	{
		mApplet = theApplet;
	}

	public void AddWidget(Widget theWidget)
	{
		mWidgets.addElement(theWidget);
		mDirty = true;
		theWidget.AddedToManager(this);
	}

	public void RemoveWidget(Widget theWidget)
	{
		if (!mWidgets.removeElement(theWidget))
			return;

		mDirty = true;

		if (theWidget == mBaseModal)
			mBaseModal = null;

		if (theWidget == mDownWidget)
			mDownWidget = null;

		if (theWidget == mOverWidget)
		{
			mOverWidget = null;
			theWidget.MouseLeave();
		}

		theWidget.RemovedFromManager(this);
	}

	public void BringToBack(Widget theWidget)
	{
		mWidgets.removeElement(theWidget);
		mWidgets.insertElementAt(theWidget, 0);
		mDirty = true;
	}

	public void SetFocus(Widget theWidget)
	{
		mFocusWidget = theWidget;
	}

	/**
	 * Until theWidget is removed, only it and the widgets added after it take the mouse.
	 */
	public void SetBaseModal(Widget theWidget)
	{
		mBaseModal = theWidget;
	}

	/**
	 * Updates every widget. Widgets added during the pass wait for the next one; removed ones are
	 * passed over.
	 */
	public void UpdateFrame()
	{
		Object[] aWidgets = mWidgets.toArray();
		for (int i = 0; i < aWidgets.length; i++)
		{
			Widget aWidget = (Widget) aWidgets[i];
			if (aWidget.mWidgetManager == this)
				aWidget.Update();
		}
	}

	/**
	 * Draws the visible widgets bottom to top when any has changed, and tells whether it drew.
	 */
	public boolean DrawScreen(SexyGraphics g)
	{
		boolean aDirty = mDirty;
		for (int i = 0; i < mWidgets.size(); i++)
			aDirty |= ((Widget) mWidgets.elementAt(i)).mDirty;

		if (!aDirty)
			return false;

		mDirty = false;
		g.SetColor(Color.black);
		g.FillRect(0, 0, mApplet.mWidth, mApplet.mHeight);
		for (int i = 0; i < mWidgets.size(); i++)
		{
			Widget aWidget = (Widget) mWidgets.elementAt(i);
			aWidget.mDirty = false;
			if (aWidget.mVisible)
			{
				SexyGraphics aGraphics = new SexyGraphics(g);
				aGraphics.Translate(aWidget.mX, aWidget.mY);
				aGraphics.ClipRect(0, 0, aWidget.mWidth, aWidget.mHeight);
				aWidget.Draw(aGraphics);
			}
		}

		return true;
	}

	/**
	 * The topmost visible widget under the point that takes the mouse, or null.
	 */
	Widget GetWidgetAt(int x, int y)
	{
		int aBottom = mBaseModal != null ? mWidgets.indexOf(mBaseModal) : 0;
		for (int i = mWidgets.size() - 1; i >= aBottom; i--)
		{
			Widget aWidget = (Widget) mWidgets.elementAt(i);
			if (aWidget.mVisible && aWidget.mMouseVisible && aWidget.Contains(x, y))
				return aWidget;
		}

		return null;
	}

	public void MouseMove(int x, int y)
	{
		mMouseIn = true;
		mLastMouseX = x;
		mLastMouseY = y;

		Widget aWidget = GetWidgetAt(x, y);
		if (mDownWidget != null)
		{
			mOverWidget = aWidget;
			mDownWidget.MouseDrag(x - mDownWidget.mX, y - mDownWidget.mY);
			return;
		}

		if (aWidget != mOverWidget && mOverWidget != null)
			mOverWidget.MouseLeave();

		mOverWidget = aWidget;
		if (aWidget != null)
			aWidget.MouseMove(x - aWidget.mX, y - aWidget.mY);
	}

	public void MouseDown(int x, int y, int theClickCount)
	{
		MouseMove(x, y);

		mDownWidget = mOverWidget;
		if (mDownWidget != null)
			mDownWidget.MouseDown(x - mDownWidget.mX, y - mDownWidget.mY, theClickCount);
	}

	public void MouseUp(int x, int y)
	{
		Widget aWidget = mDownWidget;
		mDownWidget = null;
		if (aWidget != null)
			aWidget.MouseUp(x - aWidget.mX, y - aWidget.mY);

		MouseMove(x, y);
	}

	public void MouseExit()
	{
		mMouseIn = false;
		if (mOverWidget != null && mDownWidget == null)
		{
			mOverWidget.MouseLeave();
			mOverWidget = null;
		}
	}
}
