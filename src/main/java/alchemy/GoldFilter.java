/*
 * Recolors an image in gold. The constructor fills a 256-entry brightness curve, and filterRGB
 * looks up each pixel's gray level in it, scales fixed gold channel weights by the result and
 * keeps alpha.
 */
package alchemy;

import java.awt.image.RGBImageFilter;

public class GoldFilter extends RGBImageFilter
{
	int[] mTable = new int[256];
	
    public int filterRGB(int x, int y, int rgb)
	{
		int srcR = (rgb >> 16) & 0xFF;
		int srcG = (rgb >> 8) & 0xFF;
		int srcB = rgb & 0xFF;
		
		int aValue = (srcR+srcG+srcB)/3;

		// Multiplication binds before the shift, so this is (255*t)>>8. For gray 64 the table
		// holds 107, giving red 106, green 91 and blue 3.
		int rValue = 255*mTable[aValue]>>8;
		int gValue = 220*mTable[aValue]>>8;
		int bValue = 8*mTable[aValue]>>8;

		return (rgb & 0xFF000000) | (rValue<<16) | (gValue<<8) | bValue;
    }

	public GoldFilter()
	{
		for (int i=0; i<256; i++)
		{
			double aFactor = 1.75;
			int aVal;

			// Brighten
			if (i <= 128)
			{
				double aGamma = 0.75;
				aVal = (int) ((128.0 / Math.pow(128.0, 1.0/aGamma) * Math.pow(i*aFactor, 1.0/aGamma)));
			}
			else
			{
				double aGamma = 1.5;
				aVal = (int) ((128.0 / Math.pow(128.0, 1.0/aGamma) * Math.pow((i-128)*aFactor, 1.0/aGamma)) + 128.0*aFactor);
			}

			if (aVal>255) aVal = 255;

			mTable[i] = aVal;
		}
	}
}
