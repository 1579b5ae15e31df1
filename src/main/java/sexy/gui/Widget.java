package sexy.gui;

/**
 * A rectangle of the applet that updates, draws and takes the mouse. mX and mY are in applet
 * coordinates; Draw and the mouse methods work relative to the widget's top-left.
 */
public class Widget
{
	public int mX;
	public int mY;
	public int mWidth;
	public int mHeight;
	public int mUpdateCnt;
	public boolean mDirty;
	public boolean mHasAlpha;
	public boolean mVisible = true;
	public boolean mMouseVisible = true;
	public WidgetManager mWidgetManager;

	public void Update()
	{
		mUpdateCnt++;
	}

	public void Draw(SexyGraphics g)
	{
	}

	public void MarkDirty()
	{
		mDirty = true;
	}

	public void Resize(int theX, int theY, int theWidth, int theHeight)
	{
		mX = theX;
		mY = theY;
		mWidth = theWidth;
		mHeight = theHeight;
		MarkDirty();
	}

	public void SetVisible(boolean theVisible)
	{
		if (mVisible != theVisible)
		{
			mVisible = theVisible;
			MarkDirty();
		}
	}

	public void AddedToManager(WidgetManager theWidgetManager)
	{
		mWidgetManager = theWidgetManager;
	}

	public void RemovedFromManager(WidgetManager theWidgetManager)
	{
		mWidgetManager = null;
	}

	/**
	 * Whether the applet point theX, theY hits this widget.
	 */
	public boolean Contains(int theX, int theY)
	{
		return theX >= mX && theY >= mY && theX < mX + mWidth && theY < mY + mHeight;
	}

	/**
	 * Draws theLine centred across the widget, its top at theY.
	 */
	public void WriteCenteredLine(SexyGraphics g, int theY, String theLine)
	{
		SexyFont aFont = g.GetFont();
		g.DrawString(theLine, (mWidth - aFont.StringWidth(theLine)) / 2, theY + aFont.GetAscent());
	}

	/**
	 * theClickCount is negative for the right button.
	 */
	public void MouseDown(int x, int y, int theClickCount)
	{
	}

	public void MouseUp(int x, int y)
	{
	}

	public void MouseMove(int x, int y)
	{
	}

	public void MouseDrag(int x, int y)
	{
	}

	public void MouseLeave()
	{
	}
}
