/*
 * Brightens an image by multiplying each color channel by a fixed factor, clamping at 255 and
 * keeping alpha. With factor 1.3, 100 becomes 130 and 200 becomes 255.
 */
package alchemy;

import java.awt.image.RGBImageFilter;

public class HiliteFilter extends RGBImageFilter
{
	double mFactor;

    public int filterRGB(int x, int y, int rgb)
	{
		int srcR = (rgb >> 16) & 0xFF;
		int srcG = (rgb >> 8) & 0xFF;
		int srcB = rgb & 0xFF;
		
		int newR = (int) (srcR * mFactor);
		int newG = (int) (srcG * mFactor);
		int newB = (int) (srcB * mFactor);

		if (newR > 255) newR = 255;
		if (newG > 255) newG = 255;
		if (newB > 255) newB = 255;

		return (rgb & 0xFF000000) | (newR<<16) | (newG<<8) | newB;
    }
	
	public HiliteFilter(double theFactor)
	{
		mFactor = theFactor;
		// The result ignores pixel position, so the filter may be applied to palette entries
		// directly.
		canFilterIndexColorModel = true;
	}
}
