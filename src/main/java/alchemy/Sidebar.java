/*
 * Draws the sidebar: a lava column whose height follows the board's skip count and which blinks
 * when that count reaches 3, the composed sidebar frame, and the board's displayed points. A click
 * within one band of the sidebar discards.
 */
package alchemy;

import java.awt.Color;

import sexy.gui.SexyGraphics;
import sexy.gui.SexyImage;
import sexy.gui.Widget;

public class Sidebar extends Widget
{
	Alchemy mApplet;
	int mLavaHeight;
	int mLavaScroll;
	boolean mLightLava;
	int mLavaAnimNum;

	public void Update()
	{
		super.Update();
		
		if (mUpdateCnt % 4 == 0)	
		{
			mLavaAnimNum = (mLavaAnimNum+1) % 8;
			mLavaScroll = (mLavaScroll+1) % 54;
			
			MarkDirty();
		}
		
		if (mApplet.mBoard != null)
		{
			// Each skip is worth 18 pixels of lava, so 2 skips aim for 36. The height then moves 1
			// pixel per update, and only while mLavaMoveDelay is 0.
			int aDestHeight = mApplet.mBoard.mSkipCount * 54 / 3;
			if (mLavaHeight != aDestHeight)
			{
				if (mApplet.mBoard.mLavaMoveDelay == 0)
				{					
					if (mLavaHeight < aDestHeight)
						mLavaHeight++;
					else
						mLavaHeight--;
					MarkDirty();
				}				
			}

			if (mApplet.mBoard.mSkipCount == 3)
			{
				// Alternates between light and dark lava every 12 updates.
				boolean newLight = (mUpdateCnt % 24) < 12;
				if (mLightLava != newLight)
				{
					MarkDirty();
					mLightLava = newLight;
				}
			}
			else
				mLightLava = false;
		}		
	}
	
	public void Draw(SexyGraphics g)
	{
		g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_FORGE_BG], 31, 195);

		SexyGraphics aGr = new SexyGraphics(g);
		int aLavaTop = 195 + (59-mLavaHeight);
		aGr.ClipRect(31, aLavaTop, 38, mLavaHeight);

		SexyImage aLavaImage = mApplet.mRes.mImages[Res.IMAGE_LAVA];
		if (mLightLava)
			aLavaImage = mApplet.mRes.mImages[Res.IMAGE_LAVA_LIGHT];
		
		// Two copies of the 54-pixel lava tile, offset by the scroll, keep the clipped area
		// covered for any scroll value from 0 to 53.
		aGr.DrawImage(aLavaImage, 31, aLavaTop-mLavaScroll);
		aGr.DrawImage(aLavaImage, 31, aLavaTop-mLavaScroll+54);

		SexyGraphics aGr2 = new SexyGraphics(g);
		aGr2.ClipRect(31, aLavaTop-4, 40, 4);
		
		// The wave strip holds 40-pixel frames side by side. Shifting it left by frame*40 under a
		// 40-pixel clip shows one frame.
		aGr2.DrawImage(mApplet.mRes.mImages[Res.IMAGE_LAVA_WAVE], 31-mLavaAnimNum*40, aLavaTop-4);
		
		g.DrawImage(mApplet.mRes.mSidebarImage, 0, 0);		
		
		if (mApplet.mBoard != null)
		{
			String aString = ""+mApplet.mBoard.mDispPoints;
			g.SetFont(mApplet.mPointsFont);
			int aWidth = g.GetFont().StringWidth(aString);
			int aX = mX+50-aWidth/2;
			int aY = mY+63+g.GetFont().GetAscent()/2;

			g.SetColor(new Color(0x40, 0xC8, 0x60));
			g.DrawString(aString, aX, aY);
		}
	}
	
	public Sidebar(Alchemy theApplet)
	{
		mApplet = theApplet;
	}
	
	/**
	 * This method is called when the mouse is pressed within the widget area.
	 */
	public void MouseDown(int x, int y, int theClickCount)
	{
		if ((y >= 185) && (y <= 263) && (mApplet.mBoard != null))
		{
			mApplet.mBoard.Discard();
		}
	}	
}
