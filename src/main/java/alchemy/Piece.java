/*
 * Draws one board piece as a widget, centered in its bounds. First comes an optional tinted glow,
 * then one of these: a fixed image, a bomb, a blank four-way icon, or a 32-pixel cell from its
 * color's icon strip, optionally shrunk.
 */
package alchemy;

import java.awt.Rectangle;

import sexy.gui.SexyColor;
import sexy.gui.SexyGraphics;
import sexy.gui.SexyImage;
import sexy.gui.Widget;

public class Piece extends Widget
{
	int mCol, mRow;
	int mIcon;
	int mColor;
	boolean mInvisible;
	int mShrinkage;
	double mFX, mFY; // Actual position
	double mVelX, mVelY;
	boolean mIsBomb;
	boolean mIsFourWay;
	boolean mFourWayNum;
	boolean mFourWayRot;
	double mLightIntensity;
	int mLightNum;
	Alchemy mApplet;
	SexyImage mImage;
	
	public void Update()
	{
		super.Update();
		if (mIsBomb)
		{
			// Flips mIcon between 0 and 1 every 8 updates, alternating IMAGE_BOMB and
			// IMAGE_BOMB_2. mIcon must already be 0 or 1, or the index leaves that pair.
			if (mUpdateCnt%8 == 0)
			{
				mIcon ^= 1;
			}
			MarkDirty(); // For bombs!
		}
	}
	
	public void Draw(SexyGraphics g)
	{
		if (mLightIntensity > 0)
		{
			SexyImage aLightImage = mApplet.mRes.mLightImages[mColor][mLightNum];
			int theX = (mWidth - aLightImage.GetWidth()) / 2;
			int theY = (mHeight - aLightImage.GetHeight()) / 2;
			
			// Intensity is a 0 to 1 fraction turned into a gray level, so 0.5 draws the glow in
			// color 127.
			int aColor = (int)(mLightIntensity * 255);
			g.SetDrawMode(1);
			g.SetColorizeImages(true);
			g.SetColor(new SexyColor(aColor,aColor,aColor));
			g.DrawImage(aLightImage,theX,theY);
			g.SetColorizeImages(false);
			g.SetDrawMode(0);			
		}
		if (mImage != null)
		{
			int theX = (mWidth - 32) / 2;
			int theY = (mHeight - 32) / 2;
			
			g.DrawImage(mImage,theX,theY);	
		}
		else
		{
			if (mShrinkage > 0)
			{		
				// Shrinkage trims the 32-pixel icon and recenters it. With width 40 and shrinkage
				// 8, the icon is drawn 24 by 24 at offset 8.
				int theX = (mWidth - (32-mShrinkage))/2;
				int theY = (mHeight - (32-mShrinkage))/2;
				if (mIsBomb)
					g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BOMB+mIcon],new Rectangle(theX, theY, 32-mShrinkage, 32-mShrinkage), new Rectangle(0, 0, 32, 32));
				else
					if (mIsFourWay)
				    {
						g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_ICON_BLANK], new Rectangle(theX, theY, 32-mShrinkage, 32-mShrinkage),
							new Rectangle(0, 0, 32, 32));
				    }
				    else
					    g.DrawImage(mApplet.mRes.mIconStripImages[mColor], new Rectangle(theX, theY, 32-mShrinkage, 32-mShrinkage),
						    new Rectangle(mIcon*32, 0, 32, 32));
			}
			else
			{
				int theX = (mWidth - 32)/2;
				int theY = (mHeight - 32)/2;
				if (mIsBomb)
				{
					g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BOMB+mIcon], theX, theY);
				}
				else
				if (mIsFourWay)
				{
					g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_ICON_BLANK],theX, theY);										
				}
				else
				{
					// The strip holds icons side by side, so icon n starts at x = n*32.
					g.DrawImage(mApplet.mRes.mIconStripImages[mColor],theX, theY, new Rectangle(mIcon*32, 0, 32, 32));					
				}
			}
		}
	}
	
	Piece(Alchemy theApplet)
	{
		mApplet = theApplet;
		mHasAlpha = true;
	}
}
