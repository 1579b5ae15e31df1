/*
 * A floating score number drawn as digit images 10 pixels apart and centered on the given point.
 * Over its last 10 life steps it fades, so mLife 5 draws at alpha 127.
 */
package alchemy;

import sexy.gui.SexyColor;
import sexy.gui.SexyGraphics;

class Points
{
	public int mX;
	public int mY;
	public int mLife;
	String mNumString;
	Alchemy mApplet;

	void Draw(SexyGraphics g)
	{
		if (mLife < 10)
		{
			g.SetColorizeImages(true);
			g.SetColor(new SexyColor(0xFF, 0xFF, 0xFF, (0xFF * mLife) / 10));
		}

		for (int i = 0; i < mNumString.length(); i++)
			g.DrawImage(mApplet.mRes.mNumberImages[mNumString.charAt(i)-'0'],mX+i*10,mY);

		g.SetColorizeImages(false);
	}

	public Points(Alchemy theApplet, int thePoints, int theX, int theY)
	{
		mApplet = theApplet;
		mNumString = ""+thePoints;

		mX = theX - ((10 * mNumString.length()) / 2);
		mY = theY - 8;
		mLife = 60;
	}
}
