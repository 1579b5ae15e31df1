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
}
