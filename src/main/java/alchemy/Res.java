/*
 * Supplies the image and sound file lists to the resource loader, where each array position
 * matches the IMAGE_ or SOUND_ constant of the same index. CustomFiltering then builds derived
 * images: lit and gold versions of the board background, one tinted icon strip and two tinted
 * glows per color, a sidebar made of five stacked pieces, and the ad images. Piece and Sidebar
 * read these fields through mApplet.mRes.
 */
package alchemy;

import sexy.gui.SexyColor;
import sexy.gui.SexyGraphics;
import sexy.gui.SexyImage;
import sexy.res.ResLoader;

public class Res extends ResLoader
{
	static final int IMAGE_BACKGROUND = 0;
	static final int IMAGE_ICONS = 1;
	static final int IMAGE_ICON_BLANK = 2; 
	static final int IMAGE_LIGHT = 3;
	static final int IMAGE_LIGHT_BIG = 4;
	static final int IMAGE_LAVA = 5;
	static final int IMAGE_LAVA_LIGHT = 6;
	static final int IMAGE_BOMB = 7; 
	static final int IMAGE_BOMB_2 = 8;
	static final int IMAGE_GAME_OVER = 9;
	static final int IMAGE_WIZARD = 10;
	static final int IMAGE_NEXT = 11;
	static final int IMAGE_DISCARD_OVER = 12;
	static final int IMAGE_LAVA_WAVE = 13;
	static final int IMAGE_FORGE_BG = 14;
	static final int IMAGE_GOLD_RIPPLE = 15;
	static final int IMAGE_SIDE_1 = 16;
	static final int IMAGE_SIDE_2 = 17;
	static final int IMAGE_SIDE_3 = 18;
	static final int IMAGE_SIDE_4 = 19;
	static final int IMAGE_SIDE_5 = 20;
	static final int IMAGE_SOUND_OFF = 21;
	static final int IMAGE_STAR = 22;
	static final int IMAGE_TUTORIAL_LIT = 23;
	static final int IMAGE_LEVEL_GEM = 24;
	
	static final int SOUND_BLANK = 0;
	static final int SOUND_CLICK = 1;
	static final int SOUND_BAD = 2;
	static final int SOUND_EXPLODE = 3;
	static final int SOUND_PIECE_DOWN = 4;
	static final int SOUND_LAVA_UP = 5;
	static final int SOUND_LAVA_DOWN = 6;
	static final int SOUND_GOLDIFY = 7;
	static final int SOUND_LOSE = 8;
	static final int SOUND_WIN = 9;
	static final int SOUND_WARNING = 10;
	static final int SOUND_CLEAR_BOARD = 11;

	static final int OPTIONAL_SOUND_START = 5;
	
	static final int NUM_ICONS = 22;
	static final int NUM_COLORS = 9;

	static final double EPSILON = 1e-11;
	
	/**
	 * Order must follow the IMAGE_ constants 0 through 24, because mImages is looked up by those
	 * indices. Adding an image means adding both an entry here and a constant.
	 */
	String[] mImageNames = new String[]
	{
		"main.jpg",
		"?icons.gif",
		"nullicon1.gif", // IMAGE_ICON_BLANK
		"light.gif",
		"lightbig.gif",	
		"lavapattern.gif",
		"lavapatternwhite.gif",
		"?blinkyskull1.gif",
		"?blinkyskull2.gif",
		"?gameover.gif",
		"?wizard.gif",
		"?next.gif",
		"alch_discard_on.gif",
		"striplavay.gif",
		"alch_forge_back.gif",
		"stripgoldy.gif", 
		"soundbar1.gif",  
		"soundbar2.gif",  
		"soundbar3.gif",
		"soundbar4.gif",
		"soundbar5.gif",
		"sound_off.gif",
		"cartoonstar.gif",
		"tutlit.gif",
		"levelgem.gif"
	};
	
	/**
	 * Entry n is the file for SOUND_ constant n, from 0 through 11.
	 */
	String[] mSoundNames = new String[]
	{
		"blank.au",
		"click1.au",
		"misplace1.au",
		"evillaugh3.au",
		"newtransmute3.au",		
		"lavaup1.au",
		"lavadown1.au",
		"goldify2.au",
		"gameover1.au",
		"gong2.au",
		"warning1.au",
		"goldify1.au"
	};
	
	/**
	 * One RGB triple per color index, NUM_COLORS rows in all. These tint the icon strips and the
	 * glow images.
	 */
	int[][] mColors = new int[][]
	{
		new int[] {0xFF, 0x20, 0x20}, // red
		new int[] {0x00, 0xFF, 0x00},
		new int[] {0x40, 0x40, 0xFF},
		new int[] {0xFF, 0x00, 0xFF},
		new int[] {0xFF, 0xFF, 0x00},
		new int[] {0x20, 0xFF, 0xFF},
		new int[] {0xFF, 0xA8, 0x00},
		new int[] {0xFF, 0xFF, 0xFF},
		new int[] {0x80, 0x80, 0x80}
	};

	int[][] mLightColors = new int[][]
    {
		new int[] {0xFF, 0x20, 0x20}, // red
		new int[] {0x00, 0xFF, 0x00},
		new int[] {0x40, 0x40, 0xFF},
		new int[] {0xFF, 0x00, 0xFF},
		new int[] {0xFF, 0xFF, 0x00},
		new int[] {0x20, 0xFF, 0xFF},
		new int[] {0xFF, 0xA8, 0x00},
		new int[] {0xFF, 0xFF, 0xFF},
		new int[] {0x80, 0x80, 0x80}
	};
	
	/**
	 * Vertical positions of IMAGE_SIDE_1 to IMAGE_SIDE_5 within the 104 by 298 sidebar image. The
	 * array's length sets how many side images are drawn.
	 */
	int[] mSideBarOffsets = new int[] {0, 34, 86, 186, 259};
	
	Alchemy mApplet;

	SexyImage[] mIconStripImages = new SexyImage[NUM_COLORS];
	SexyImage mBoardHiliteImage;
	SexyImage mBoardGoldImage;
	SexyImage mBoardGoldHiliteImage;
	/**
	 * Indexed by [color][light], where light 0 is IMAGE_LIGHT and light 1 is IMAGE_LIGHT_BIG.
	 */
	SexyImage[][] mLightImages = new SexyImage[NUM_COLORS][2];
	SexyImage mSidebarImage;

	static final int ADIMAGE_TOP = 0;
	static final int ADIMAGE_BULLET = 1;
	static final int ADIMAGE_SCREEN_1 = 2;
	static final int ADIMAGE_SCREEN_2 = 3;
	static final int ADIMAGE_SCREEN_3 = 4;
	
	static final String[] mAdImageNames = new String[]
	{
		"ad_top.gif",
		"ad_bullet.gif",
		"ad_screen1.gif",
		"ad_screen2.gif",
		"ad_screen3.gif"
	};

	SexyImage[] mAdImages;
	
	public Res(Alchemy theApplet)
	{
		super(theApplet);
		mApplet = theApplet;
	}

	public String[] GetSoundFileNames()
    {
		return mSoundNames;
	}
	
	public void CustomFiltering()
	{
		MakeNumberImages();
		
		GoldFilter aGoldFilter = new GoldFilter();
		// The lit and gold boards both come from the plain background. The gold-lit board instead
		// runs a second GoldFilter over the gold board.
		mBoardHiliteImage = FilterImage(mImages[IMAGE_BACKGROUND], new HiliteFilter(1.3));
		mBoardGoldImage = FilterImage(mImages[IMAGE_BACKGROUND], aGoldFilter);
		mBoardGoldHiliteImage = FilterImage(mBoardGoldImage, new GoldFilter());
		
		// Each color gets its own copy of the full icon strip, the same size as the source, drawn
		// with colorizing on in that color.
		for (int aColor = 0; aColor < NUM_COLORS; aColor++)
		{
			SexyImage aSrcImage = mImages[IMAGE_ICONS];			
			SexyImage aImage = new SexyImage();
			aImage.Create(aSrcImage.GetWidth(), aSrcImage.GetHeight());
			aImage.SetImageMode(true, true);
			SexyGraphics aGr = new SexyGraphics(aImage);
			aGr.SetColorizeImages(true);
			aGr.SetColor(new SexyColor(mColors[aColor][0], mColors[aColor][1], mColors[aColor][2]));
			aGr.DrawImage(aSrcImage, 0, 0);
			aGr.SetColorizeImages(false);
			mIconStripImages[aColor] = aImage;			
		}

		for (int aColor = 0; aColor < NUM_COLORS; aColor++)
		{
			for (int aLight = 0; aLight < 2; aLight++)		
			{
				// IMAGE_LIGHT+aLight picks IMAGE_LIGHT or IMAGE_LIGHT_BIG, which relies on the two
				// constants being adjacent.
				SexyImage aSrcImage = mImages[IMAGE_LIGHT+aLight];			
				SexyImage aImage = new SexyImage();
				aImage.Create(aSrcImage.GetWidth(), aSrcImage.GetHeight());		
				aImage.SetImageMode(true, true);
				SexyGraphics aGr = new SexyGraphics(aImage);
				aGr.SetColorizeImages(true);
				aGr.SetColor(new SexyColor(mColors[aColor][0], mColors[aColor][1], mColors[aColor][2]));
				aGr.DrawImage(aSrcImage, 0, 0);
				aGr.SetColorizeImages(false);
				mLightImages[aColor][aLight] = aImage;
			}
		}

		mSidebarImage = new SexyImage();
		mSidebarImage.Create(104, 298);
		mSidebarImage.SetImageMode(true, true);
		SexyGraphics aGr = new SexyGraphics(mSidebarImage);
		
		// Draws each side piece at its offset; with the offsets shown, the fifth piece starts at y
		// 259.
		for (int i=0; i<mSideBarOffsets.length; i++)
		{
			aGr.DrawImage(mImages[IMAGE_SIDE_1+i], 0, mSideBarOffsets[i]);					
		}
		
		mAdImages = new SexyImage[mAdImageNames.length];
		for (int i=0; i<mAdImageNames.length; i++)
		{
			// Ad images come from the images folder under the resource base and are not part of
			// mImageNames.
			mAdImages[i] = AsyncGetImage(mResourceBase + "images/" + mAdImageNames[i]);
		}
	}
	
	public String[] GetImageFileNames()
	{
		return mImageNames;
	}
}
