package sexy.gui;

import java.awt.Color;

/**
 * A colour for SexyGraphics.SetColor, with an optional alpha.
 */
public class SexyColor extends Color
{
	public SexyColor(int theRed, int theGreen, int theBlue)
	{
		super(theRed, theGreen, theBlue);
	}

	public SexyColor(int theRed, int theGreen, int theBlue, int theAlpha)
	{
		super(theRed, theGreen, theBlue, theAlpha);
	}

	/**
	 * A colour given as { r, g, b } or { r, g, b, a }, as the widgets' SetColors take them.
	 */
	static SexyColor Of(int[] theColor)
	{
		return new SexyColor(theColor[0], theColor[1], theColor[2], theColor.length > 3 ? theColor[3] : 255);
	}
}
