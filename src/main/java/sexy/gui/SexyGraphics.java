/*
 * Wraps a Graphics2D over a SexyImage and keeps the colour and font beside it, so they can be read
 * back and copied. Every DrawImage overload ends in the rectangle form, which skips images that
 * are not ready and, when colorizing, draws a tinted crop instead of the source. Draw mode 1 swaps
 * in the additive composite below. WidgetManager takes a copy per widget, so each widget's
 * translation and clip stay its own.
 */
package sexy.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Draws into a SexyImage. A copy made with SexyGraphics(SexyGraphics) has its own clip,
 * translation, colour and modes.
 */
public class SexyGraphics
{
	static final Composite ADDITIVE = new AdditiveComposite();

	Graphics2D mGraphics;
	Color mColor;
	SexyFont mFont;
	boolean mColorizeImages;

	public SexyGraphics(SexyImage theImage)
	{
		mGraphics = theImage.mImage.createGraphics();
		mGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Seeded from the Graphics2D so Colorize has a colour even before SetColor is called.
		mColor = mGraphics.getColor();
	}

	public SexyGraphics(SexyGraphics theGraphics)
	{
		// create() gives an independent Graphics2D, so clipping or translating the copy leaves the
		// original untouched.
		mGraphics = (Graphics2D) theGraphics.mGraphics.create();
		mColor = theGraphics.mColor;
		mFont = theGraphics.mFont;
		mColorizeImages = theGraphics.mColorizeImages;
	}

	public void SetColor(Color theColor)
	{
		mColor = theColor;
		mGraphics.setColor(theColor);
	}

	public void SetFont(SexyFont theFont)
	{
		mFont = theFont;
		mGraphics.setFont(theFont.mFont);
	}

	public SexyFont GetFont()
	{
		return mFont;
	}

	/**
	 * While on, each image pixel drawn is multiplied by the current colour, alpha included.
	 */
	public void SetColorizeImages(boolean theColorize)
	{
		mColorizeImages = theColorize;
	}

	/**
	 * 0 draws normally; 1 adds the colours drawn onto what is below.
	 */
	public void SetDrawMode(int theDrawMode)
	{
		mGraphics.setComposite(theDrawMode == 1 ? ADDITIVE : AlphaComposite.SrcOver);
	}

	public void ClipRect(int theX, int theY, int theWidth, int theHeight)
	{
		mGraphics.clipRect(theX, theY, theWidth, theHeight);
	}

	public void Translate(int theX, int theY)
	{
		mGraphics.translate(theX, theY);
	}

	public void FillRect(int theX, int theY, int theWidth, int theHeight)
	{
		mGraphics.fillRect(theX, theY, theWidth, theHeight);
	}

	public void DrawRect(int theX, int theY, int theWidth, int theHeight)
	{
		mGraphics.drawRect(theX, theY, theWidth, theHeight);
	}

	/**
	 * theY is the baseline.
	 */
	public void DrawString(String theString, int theX, int theY)
	{
		mGraphics.drawString(theString, theX, theY);
	}

	public void DrawImage(SexyImage theImage, int theX, int theY)
	{
		DrawImage(theImage, new Rectangle(theX, theY, theImage.GetWidth(), theImage.GetHeight()),
			new Rectangle(0, 0, theImage.GetWidth(), theImage.GetHeight()));
	}

	/**
	 * Draws the theSrcRect part of the image at theX, theY.
	 */
	public void DrawImage(SexyImage theImage, int theX, int theY, Rectangle theSrcRect)
	{
		DrawImage(theImage, new Rectangle(theX, theY, theSrcRect.width, theSrcRect.height), theSrcRect);
	}

	/**
	 * Scales the theSrcRect part of the image into theDestRect.
	 */
	public void DrawImage(SexyImage theImage, Rectangle theDestRect, Rectangle theSrcRect)
	{
		if (!theImage.IsReady())
			return;

		BufferedImage aImage = theImage.mImage;
		int aSrcX = theSrcRect.x;
		int aSrcY = theSrcRect.y;

		if (mColorizeImages)
		{
			// Only the source rectangle is tinted, so the crop starts at 0, 0 and the source
			// offsets are reset to match.
			aImage = Colorize(aImage.getSubimage(theSrcRect.x, theSrcRect.y, theSrcRect.width, theSrcRect.height));
			aSrcX = 0;
			aSrcY = 0;
		}

		mGraphics.drawImage(aImage, theDestRect.x, theDestRect.y, theDestRect.x + theDestRect.width, theDestRect.y + theDestRect.height,
			aSrcX, aSrcY, aSrcX + theSrcRect.width, aSrcY + theSrcRect.height, null);
	}

	BufferedImage Colorize(BufferedImage theImage)
	{
		int aWidth = theImage.getWidth();
		int aHeight = theImage.getHeight();
		int[] aBits = theImage.getRGB(0, 0, aWidth, aHeight, null, 0, aWidth);

		for (int i = 0; i < aBits.length; i++)
		{
			int aBit = aBits[i];
			// Each channel is scaled by the colour's matching channel over 255 with integer
			// division: a red of 200 under a colour red of 128 becomes 25600 / 255 = 100. The
			// unsigned shift keeps alpha from turning negative.
			aBits[i] = (((aBit >>> 24) * mColor.getAlpha() / 255) << 24) |
				((((aBit >> 16) & 0xFF) * mColor.getRed() / 255) << 16) |
				((((aBit >> 8) & 0xFF) * mColor.getGreen() / 255) << 8) |
				((aBit & 0xFF) * mColor.getBlue() / 255);
		}

		// An ARGB result keeps the scaled alpha.
		BufferedImage aResult = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_INT_ARGB);
		aResult.setRGB(0, 0, aWidth, aHeight, aBits, 0, aWidth);
		return aResult;
	}

	/**
	 * Adds each source colour, weighted by its alpha, onto the destination, capped at 255.
	 */
	static class AdditiveComposite implements Composite
	{
		public CompositeContext createContext(final ColorModel theSrcModel, final ColorModel theDestModel, RenderingHints theHints)
		{
			return new CompositeContext()
			{
				public void compose(Raster theSrc, Raster theDestIn, WritableRaster theDestOut)
				{
					// These are passed back into getDataElements so the same arrays are reused for
					// every pixel.
					Object aSrcPixel = null;
					Object aDestPixel = null;

					for (int y = 0; y < theDestOut.getHeight(); y++)
					{
						for (int x = 0; x < theDestOut.getWidth(); x++)
						{
							aSrcPixel = theSrc.getDataElements(theSrc.getMinX() + x, theSrc.getMinY() + y, aSrcPixel);
							aDestPixel = theDestIn.getDataElements(theDestIn.getMinX() + x, theDestIn.getMinY() + y, aDestPixel);
							int aSrc = theSrcModel.getRGB(aSrcPixel);
							int aDest = theDestModel.getRGB(aDestPixel);
							int anAlpha = aSrc >>> 24;

							// The destination alpha is kept; only red, green and blue (shifts 16,
							// 8 and 0) are summed.
							int aResult = aDest & 0xFF000000;
							for (int aShift = 0; aShift <= 16; aShift += 8)
							{
								// A source channel of 100 at alpha 128 adds 100 * 128 / 255 = 50,
								// so a destination of 200 becomes 250. A source of 200 at full
								// alpha would give 400 and is capped at 255.
								int aValue = ((aDest >> aShift) & 0xFF) + ((aSrc >> aShift) & 0xFF) * anAlpha / 255;
								aResult |= Math.min(aValue, 0xFF) << aShift;
							}

							// The packed result is turned back into the destination's own pixel
							// format before writing.
							theDestOut.setDataElements(theDestOut.getMinX() + x, theDestOut.getMinY() + y,
								theDestModel.getDataElements(aResult, null));
						}
					}
				}

				public void dispose()
				{
				}
			};
		}
	}
}
