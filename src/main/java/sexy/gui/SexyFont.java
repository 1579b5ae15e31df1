/*
 * Pairs an AWT font with metrics taken from one shared 1x1 image, so text can be measured for
 * centring before any drawing surface exists.
 */
package sexy.gui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * A font with the metrics of the images it is drawn into.
 */
public class SexyFont
{
	static final BufferedImage METRICS_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	Font mFont;
	FontMetrics mMetrics;

	public SexyFont(String theName, int theStyle, int theSize)
	{
		mFont = new Font(theName, theStyle, theSize);
		// Each font takes a fresh Graphics of the shared image.
		mMetrics = METRICS_IMAGE.getGraphics().getFontMetrics(mFont);
	}

	public int StringWidth(String theString)
	{
		return mMetrics.stringWidth(theString);
	}

	public int GetAscent()
	{
		return mMetrics.getAscent();
	}
}
