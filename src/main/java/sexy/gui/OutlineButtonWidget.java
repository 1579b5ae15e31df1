package sexy.gui;

import java.awt.Font;

/**
 * A drawn button: an outlined box with its label centred. Its seven colours, as SetColors takes
 * them: the light edge, the dark edge, the face, the face while over, and the label while idle,
 * over and pressed. Pressed, the two edges swap.
 */
public class OutlineButtonWidget extends ButtonWidget
{
	static final SexyFont LABEL_FONT = new SexyFont("SansSerif", Font.BOLD, 14);

	public OutlineButtonWidget(WidgetManager theWidgetManager, int theId, ButtonListener theListener)
	{
		super(theWidgetManager, theId, theListener);
	}

	public void Draw(SexyGraphics g)
	{
		boolean aDown = IsShownDown();

		g.SetColor(SexyColor.Of(mColors[mIsOver ? 3 : 2]));
		g.FillRect(0, 0, mWidth, mHeight);

		g.SetColor(SexyColor.Of(mColors[aDown ? 1 : 0]));
		g.FillRect(0, 0, mWidth, 1);
		g.FillRect(0, 0, 1, mHeight);
		g.SetColor(SexyColor.Of(mColors[aDown ? 0 : 1]));
		g.FillRect(0, mHeight - 1, mWidth, 1);
		g.FillRect(mWidth - 1, 0, 1, mHeight);

		g.SetFont(LABEL_FONT);
		g.SetColor(SexyColor.Of(mColors[aDown ? 6 : mIsOver ? 5 : 4]));
		int anOffset = aDown ? 1 : 0;
		g.DrawString(mLabel, (mWidth - LABEL_FONT.StringWidth(mLabel)) / 2 + anOffset,
			(mHeight + LABEL_FONT.GetAscent()) / 2 - 2 + anOffset);
	}
}
