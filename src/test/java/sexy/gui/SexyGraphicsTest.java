/*
 * Paints small SexyImages with SexyGraphics and reads single pixels back through GetBits. The
 * tests cover colourised drawing, additive mode, clipping in translated copies, drawing and
 * scaling parts of an image, and edits made straight to an image's bits. Filled makes each test
 * image and Pixel reads one ARGB value.
 */
package sexy.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * The drawing rules the game's screens rest on.
 */
public class SexyGraphicsTest
{
	/**
	 * Creates an image of the given size and fills it with one colour; with theAlpha set, the
	 * image mode is set before the fill.
	 */
	static SexyImage Filled(int theWidth, int theHeight, Color theColor, boolean theAlpha)
	{
		SexyImage aImage = new SexyImage();
		aImage.Create(theWidth, theHeight);
		if (theAlpha)
			aImage.SetImageMode(true, true);
		SexyGraphics g = new SexyGraphics(aImage);
		g.SetColor(theColor);
		g.FillRect(0, 0, theWidth, theHeight);
		return aImage;
	}

	static int Pixel(SexyImage theImage, int x, int y)
	{
		// Bits are stored row by row, so pixel (x, y) sits at y * width + x.
		return theImage.GetBits()[y * theImage.GetWidth() + x];
	}

	@Test
	public void colourisingMultipliesEveryChannelAlphaIncluded()
	{
		SexyImage aWhite = Filled(4, 4, Color.white, false);

		SexyImage aStrip = Filled(4, 4, new Color(0, 0, 0, 0), true);
		SexyGraphics g = new SexyGraphics(aStrip);
		g.SetColorizeImages(true);
		g.SetColor(new SexyColor(0x40, 0x80, 0xFF));
		g.DrawImage(aWhite, 0, 0);
		// White times (0x40, 0x80, 0xFF) gives exactly those channels, with alpha 0xFF.
		assertEquals(0xFF4080FF, Pixel(aStrip, 1, 1));

		SexyImage aBlack = Filled(4, 4, Color.black, false);
		g = new SexyGraphics(aBlack);
		g.SetColorizeImages(true);
		// A colour with alpha 0 multiplies the image's alpha to 0, so the black below stays.
		g.SetColor(new SexyColor(255, 255, 255, 0));
		g.DrawImage(aWhite, 0, 0);
		assertEquals("a faded-out image leaves what is below", 0xFF000000, Pixel(aBlack, 1, 1));

		g.SetColorizeImages(false);
		g.DrawImage(aWhite, 0, 0);
		// With colourising off, the same draw is plain white.
		assertEquals(0xFFFFFFFF, Pixel(aBlack, 1, 1));
	}

	@Test
	public void additiveModeAddsOntoWhatIsBelowUpToWhite()
	{
		SexyImage aImage = Filled(4, 4, new Color(100, 100, 100), false);
		SexyGraphics g = new SexyGraphics(aImage);
		g.SetDrawMode(1);
		g.SetColor(new Color(100, 50, 200));
		g.FillRect(0, 0, 2, 4);
		// 100 + 100 = 200 (0xC8), 100 + 50 = 150 (0x96), and 100 + 200 = 300, held at 255 (0xFF).
		assertEquals(0xFFC896FF, Pixel(aImage, 0, 0));

		g.DrawImage(Filled(1, 1, new Color(0, 0, 0), false), 3, 0);
		assertEquals("black adds nothing", 0xFF646464, Pixel(aImage, 3, 0));

		g.SetDrawMode(0);
		g.FillRect(0, 0, 4, 4);
		// Mode 0 replaces instead of adding, leaving exactly (100, 50, 200).
		assertEquals(0xFF6432C8, Pixel(aImage, 3, 3));
	}

	@Test
	public void aCopyClipsInItsTranslatedCoordinatesAlone()
	{
		SexyImage aImage = Filled(20, 20, Color.black, false);
		SexyGraphics g = new SexyGraphics(aImage);
		g.Translate(10, 5);
		SexyGraphics aCopy = new SexyGraphics(g);
		// The clip is taken in the copy's translated space, so it covers image pixels 10 to 11
		// across and 5 to 6 down.
		aCopy.ClipRect(0, 0, 2, 2);
		aCopy.Translate(-10, -5);
		aCopy.SetColor(Color.red);
		// Translating back does not move the clip, so this full fill colours only those four
		// pixels.
		aCopy.FillRect(0, 0, 20, 20);

		assertEquals(0xFFFF0000, Pixel(aImage, 11, 6));
		assertEquals(0xFF000000, Pixel(aImage, 12, 6));
		assertEquals(0xFF000000, Pixel(aImage, 0, 0));

		g.SetColor(Color.blue);
		g.FillRect(0, 0, 1, 1);
		assertEquals("the original keeps its own colour and no clip", 0xFF0000FF, Pixel(aImage, 10, 5));
	}

	@Test
	public void partsOfAnImageDrawAndScale()
	{
		SexyImage aStrip = Filled(64, 32, Color.red, true);
		SexyGraphics g = new SexyGraphics(aStrip);
		g.SetColor(Color.green);
		g.FillRect(32, 0, 32, 32);

		SexyImage aImage = Filled(40, 40, Color.black, false);
		g = new SexyGraphics(aImage);
		// The source rectangle picks the green right half and draws it at 0, 0, covering 32 by 32.
		g.DrawImage(aStrip, 0, 0, new Rectangle(32, 0, 32, 32));
		assertEquals(0xFF00FF00, Pixel(aImage, 0, 0));
		assertEquals(0xFF000000, Pixel(aImage, 33, 0));

		// Here the first rectangle is the destination. The red 32 by 32 half shrinks into 8 by 8,
		// so (7, 7) is red and (8, 8) keeps the green from the draw before.
		g.DrawImage(aStrip, new Rectangle(0, 0, 8, 8), new Rectangle(0, 0, 32, 32));
		assertEquals(0xFFFF0000, Pixel(aImage, 7, 7));
		assertEquals(0xFF00FF00, Pixel(aImage, 8, 8));
	}

	@Test
	public void editedBitsShowOnTheNextDraw()
	{
		SexyImage aRune = Filled(2, 2, Color.white, true);
		int[] aBits = aRune.GetBits();
		// In the 2 by 2 image, index 3 is pixel (1, 1) and index 0 is pixel (0, 0).
		aBits[3] = 0;
		aBits[0] = 0xFFFF0000;
		// Called after editing the array and before any drawing.
		aRune.BitsChanged();

		SexyImage aImage = Filled(2, 2, Color.blue, false);
		new SexyGraphics(aImage).DrawImage(aRune, 0, 0);
		assertEquals(0xFFFF0000, Pixel(aImage, 0, 0));
		assertEquals("a cleared pixel is see-through", 0xFF0000FF, Pixel(aImage, 1, 1));
	}
}
