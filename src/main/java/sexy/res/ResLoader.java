package sexy.res;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

import sexy.gui.SexyApplet;
import sexy.gui.SexyImage;

/**
 * Loads a game's images and sounds from the applet's code base, under mResourceBase, on a thread
 * of its own, and makes filtered copies of images.
 */
public abstract class ResLoader implements Runnable
{
	public SexyApplet mApplet;
	public String mResourceBase = "";
	public SexyImage[] mImages;
	public AudioClip[] mSounds;
	public SexyImage[] mNumberImages;
	public int mNumSoundsLoaded;
	public boolean mStarted;
	public boolean mLoaded;

	public ResLoader(SexyApplet theApplet)
	{
		mApplet = theApplet;
	}

	/**
	 * The images to load from "images/". A leading '?' is not part of the file name.
	 */
	public abstract String[] GetImageFileNames();

	/**
	 * The sounds to load from "sounds/".
	 */
	public abstract String[] GetSoundFileNames();

	/**
	 * Runs once the images are in, to build the images made from them.
	 */
	public abstract void CustomFiltering();

	public void Start()
	{
		mStarted = true;
		new Thread(this).start();
	}

	public void run()
	{
		String[] aNames = GetImageFileNames();
		SexyImage[] aImages = new SexyImage[aNames.length];
		for (int i = 0; i < aNames.length; i++)
			aImages[i] = new SexyImage(LoadImage(mResourceBase + "images/" + aNames[i].substring(aNames[i].startsWith("?") ? 1 : 0)));
		mImages = aImages;

		CustomFiltering();

		aNames = GetSoundFileNames();
		mSounds = new AudioClip[aNames.length];
		for (int i = 0; i < aNames.length; i++)
		{
			mSounds[i] = Applet.newAudioClip(GetURL(mResourceBase + "sounds/" + aNames[i]));
			mNumSoundsLoaded++;
		}

		mLoaded = true;
	}

	URL GetURL(String thePath)
	{
		try
		{
			return new URL(mApplet.getCodeBase(), thePath);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	BufferedImage LoadImage(String thePath)
	{
		try
		{
			BufferedImage aLoaded = ImageIO.read(GetURL(thePath));
			BufferedImage aImage = new BufferedImage(aLoaded.getWidth(), aLoaded.getHeight(), BufferedImage.TYPE_INT_ARGB);
			aImage.getGraphics().drawImage(aLoaded, 0, 0, null);
			return aImage;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(thePath, e);
		}
	}

	/**
	 * An image that fills in as it loads from thePath, relative to the code base. It is not
	 * IsReady until then.
	 */
	public SexyImage AsyncGetImage(final String thePath)
	{
		final SexyImage aImage = new SexyImage(null);

		new Thread()
		{
			public void run()
			{
				aImage.SetImage(LoadImage(thePath));
			}
		}.start();

		return aImage;
	}

	/**
	 * A filtered copy of the image, or a plain copy for a null filter.
	 */
	public SexyImage FilterImage(SexyImage theImage, RGBImageFilter theFilter)
	{
		return CopyAndFilter(theImage, 0, 0, theImage.GetWidth(), theImage.GetHeight(), theFilter);
	}

	/**
	 * The theWidth x theHeight part of the image at theX, theY, filtered, or copied for a null
	 * filter.
	 */
	public SexyImage CopyAndFilter(SexyImage theImage, int theX, int theY, int theWidth, int theHeight, RGBImageFilter theFilter)
	{
		int[] aSrcBits = theImage.GetBits();
		SexyImage aImage = new SexyImage();
		aImage.Create(theWidth, theHeight);
		aImage.SetImageMode(true, true);
		int[] aBits = aImage.GetBits();

		for (int y = 0; y < theHeight; y++)
		{
			for (int x = 0; x < theWidth; x++)
			{
				int aBit = aSrcBits[(theY + y) * theImage.GetWidth() + theX + x];
				aBits[y * theWidth + x] = theFilter == null ? aBit : theFilter.filterRGB(x, y, aBit);
			}
		}

		aImage.BitsChanged();
		return aImage;
	}

	/**
	 * The ten digits, 10 pixels apart as drawn, in gold with a dark edge.
	 */
	public void MakeNumberImages()
	{
		Font aFont = new Font("SansSerif", Font.BOLD, 14);
		mNumberImages = new SexyImage[10];

		for (int i = 0; i < 10; i++)
		{
			BufferedImage aImage = new BufferedImage(11, 16, BufferedImage.TYPE_INT_ARGB);
			Graphics g = aImage.getGraphics();
			g.setFont(aFont);
			g.setColor(Color.black);
			g.drawString("" + i, 2, 14);
			g.setColor(new Color(255, 230, 80));
			g.drawString("" + i, 1, 13);
			mNumberImages[i] = new SexyImage(aImage);
		}
	}
}
