/*
 * Stand-in for the framework's branded loading animation, whose art is not part of this program:
 * a black screen with the loading text, done after a short pause.
 */
package sexy.gui;

import java.awt.Color;
import java.awt.Font;

public class PopcapAnim extends Widget
{
	static final SexyFont LOADING_FONT = new SexyFont("SansSerif", Font.BOLD, 14);
	static final int ANIM_UPDATES = 50;

	public String mLoadingString = "";

	boolean mLoaded;

	public PopcapAnim(WidgetManager theWidgetManager, String theName)
	{
		mWidgetManager = theWidgetManager;
	}

	/**
	 * Loads the animation's images. The stand-in has none.
	 */
	public void GetImages()
	{
		mLoaded = true;
	}

	public boolean IsLoaded()
	{
		return mLoaded;
	}

	public boolean IsDone()
	{
		return mUpdateCnt >= ANIM_UPDATES;
	}

	public void Draw(SexyGraphics g)
	{
		g.SetColor(Color.black);
		g.FillRect(0, 0, mWidth, mHeight);
		g.SetFont(LOADING_FONT);
		g.SetColor(Color.white);
		WriteCenteredLine(g, mHeight / 2 - 8, mLoadingString);
	}
}
