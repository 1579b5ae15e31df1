/*
 * Builds a modal message box. The constructor splits the text, makes the buttons and works out
 * mPreferredHeight, and Resize lays the buttons along the bottom. Adding the dialog to a
 * WidgetManager adds its buttons after it, so they sit above it and draw over it. SetColors, and
 * SetButtonColors for the buttons, must be called before the first Draw, which indexes the colour
 * arrays directly.
 */
package sexy.gui;

import java.awt.Font;

/**
 * A modal box with a header, lines split at "\n" and its buttons. Button modes: 0 none, 1 YES and
 * NO (ids 20 and 21), 2 one button labelled with the footer (id 20). Its five colours, as
 * SetColors takes them: the outer edge, the header, the lines, the inner edge and the background
 * (with alpha).
 */
public class OutlineDialogWidget extends Widget
{
	static final SexyFont HEADER_FONT = new SexyFont("SansSerif", Font.BOLD, 18);
	static final SexyFont LINES_FONT = new SexyFont("SansSerif", Font.BOLD, 14);
	static final int LINE_HEIGHT = 18;
	static final int BUTTON_HEIGHT = 24;

	public int mPreferredHeight;

	String mHeader;
	String[] mLines;
	ButtonWidget[] mButtons;
	int[][] mColors;

	public OutlineDialogWidget(WidgetManager theWidgetManager, ButtonListener theListener, String theHeader, String theLines,
		String theFooter, int theButtonMode)
	{
		mHeader = theHeader;
		// An empty text still gives one empty line, since splitting an empty string yields a
		// one-element array.
		mLines = theLines.split("\n");

		if (theButtonMode == 1)
			mButtons = new ButtonWidget[] { MakeButton(theWidgetManager, 20, theListener, "YES"), MakeButton(theWidgetManager, 21, theListener, "NO") };
		else if (theButtonMode == 2)
			mButtons = new ButtonWidget[] { MakeButton(theWidgetManager, 20, theListener, theFooter) };
		else
			mButtons = new ButtonWidget[0];

		// Matches the Draw layout: 16 plus the header ascent plus 8 reach the first line, each
		// line adds 18, and 12 pads the bottom, so two lines with buttons come to the ascent plus
		// 108.
		mPreferredHeight = 16 + HEADER_FONT.GetAscent() + 8 + mLines.length * LINE_HEIGHT + 12;
		if (mButtons.length > 0)
			mPreferredHeight += BUTTON_HEIGHT + 12;
	}

	static ButtonWidget MakeButton(WidgetManager theWidgetManager, int theId, ButtonListener theListener, String theLabel)
	{
		ButtonWidget aButton = new OutlineButtonWidget(theWidgetManager, theId, theListener);
		aButton.mLabel = theLabel;
		aButton.mDoFinger = true;
		return aButton;
	}

	public void SetColors(int[][] theColors)
	{
		mColors = theColors;
		MarkDirty();
	}

	public void SetButtonColors(int[][] theColors)
	{
		for (int i = 0; i < mButtons.length; i++)
			mButtons[i].SetColors(theColors);
	}

	/**
	 * The buttons share the bottom row, 16 pixels in from each side.
	 */
	public void Resize(int theX, int theY, int theWidth, int theHeight)
	{
		super.Resize(theX, theY, theWidth, theHeight);

		for (int i = 0; i < mButtons.length; i++)
		{
			// For a width of 300 and two buttons, each is (300 - 32 - 16) / 2 = 126 wide, placed
			// at theX + 16 and theX + 158, with its top 36 pixels above the dialog's bottom edge.
			int aWidth = (theWidth - 32 - 16 * (mButtons.length - 1)) / mButtons.length;
			mButtons[i].Resize(theX + 16 + i * (aWidth + 16), theY + theHeight - 12 - BUTTON_HEIGHT, aWidth, BUTTON_HEIGHT);
		}
	}

	public void AddedToManager(WidgetManager theWidgetManager)
	{
		super.AddedToManager(theWidgetManager);
		for (int i = 0; i < mButtons.length; i++)
			theWidgetManager.AddWidget(mButtons[i]);
	}

	public void RemovedFromManager(WidgetManager theWidgetManager)
	{
		super.RemovedFromManager(theWidgetManager);
		for (int i = 0; i < mButtons.length; i++)
			theWidgetManager.RemoveWidget(mButtons[i]);
	}

	public void Draw(SexyGraphics g)
	{
		g.SetColor(SexyColor.Of(mColors[4]));
		g.FillRect(0, 0, mWidth, mHeight);
		g.SetColor(SexyColor.Of(mColors[0]));
		g.DrawRect(0, 0, mWidth - 1, mHeight - 1);
		g.SetColor(SexyColor.Of(mColors[3]));
		g.DrawRect(2, 2, mWidth - 5, mHeight - 5);

		g.SetFont(HEADER_FONT);
		g.SetColor(SexyColor.Of(mColors[1]));
		WriteCenteredLine(g, 12, mHeader);

		g.SetFont(LINES_FONT);
		g.SetColor(SexyColor.Of(mColors[2]));
		for (int i = 0; i < mLines.length; i++)
			WriteCenteredLine(g, 16 + HEADER_FONT.GetAscent() + 8 + i * LINE_HEIGHT, mLines[i]);
	}
}
