package sexy.gui;

import java.awt.image.BufferedImage;

/**
 * An image in memory that SexyGraphics draws into and from. Its pixels are 0xAARRGGBB ints.
 */
public class SexyImage
{
	BufferedImage mImage;
	int[] mBits;
	volatile boolean mReady = true;

	public SexyImage()
	{
	}

	/**
	 * Wraps a loaded picture; a null one is not ready until SetImage fills it in.
	 */
	public SexyImage(BufferedImage theImage)
	{
		mImage = theImage;
		mReady = theImage != null;
	}

	public void SetImage(BufferedImage theImage)
	{
		mImage = theImage;
		mReady = true;
	}

	/**
	 * An opaque black image. SetImageMode makes it see-through.
	 */
	public void Create(int theWidth, int theHeight)
	{
		mImage = new BufferedImage(theWidth, theHeight, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * With theHasAlpha the image keeps per-pixel alpha and starts fully transparent.
	 */
	public void SetImageMode(boolean theHasAlpha, boolean theHasTrans)
	{
		if (theHasAlpha)
			mImage = new BufferedImage(GetWidth(), GetHeight(), BufferedImage.TYPE_INT_ARGB);
	}

	public int GetWidth()
	{
		return mImage.getWidth();
	}

	public int GetHeight()
	{
		return mImage.getHeight();
	}

	/**
	 * The pixels, row by row. Edits to the array show once BitsChanged is called.
	 */
	public int[] GetBits()
	{
		mBits = mImage.getRGB(0, 0, GetWidth(), GetHeight(), null, 0, GetWidth());
		return mBits;
	}

	public void BitsChanged()
	{
		mImage.setRGB(0, 0, GetWidth(), GetHeight(), mBits, 0, GetWidth());
	}

	/**
	 * False while an image asked for with ResLoader.AsyncGetImage is still loading.
	 */
	public boolean IsReady()
	{
		return mReady;
	}
}
