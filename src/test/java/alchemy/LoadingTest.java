/*
 * Starts the applet step by step, or through TestHost.Start, and checks loading, the welcome
 * screen's buttons, resources read from a resbase folder, and button text taken from a strings
 * class named by parameter. A strings class that cannot be loaded leaves the built-in text.
 */
package alchemy;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sexy.gui.ButtonWidget;

/**
 * Loading and the welcome screen, and text from another strings class.
 */
public class LoadingTest extends HostedTest
{
	/**
	 * Named to the applet as alchemy.LoadingTest$OtherStrings, the binary name of a nested class.
	 * It changes only the play button's entry.
	 */
	public static class OtherStrings extends Strings
	{
		public OtherStrings()
		{
			mStrings[Constants.STRING_INTRO_PLAY_NEW_GAME] = "PLAY IT!";
		}
	}

	/**
	 * The id of the button under each point, as the pointer finds it.
	 */
	List<Integer> IdsAt(int... thePoints)
	{
		List<Integer> aIds = new ArrayList<>();
		// thePoints holds x, y pairs. An odd count reads past the end, and a point over no button
		// fails the cast or the field read.
		for (int i = 0; i < thePoints.length; i += 2)
		{
			mHost.Move(thePoints[i], thePoints[i + 1]);
			aIds.add(((ButtonWidget) mHost.mApplet.mWidgetManager.mOverWidget).mId);
		}
		return aIds;
	}

	@Test
	public void loadingScreenThenWelcomeAndControls() throws Exception
	{
		mHost = new TestHost();
		mHost.Show();
		mHost.mApplet.Initialize();
		// The loading text is checked between Initialize and ThreadInit, before any frame runs.
		assertEquals("Now Loading ALCHEMY... Please wait...", mHost.mApplet.mPopcapAnim.mLoadingString);
		mHost.mApplet.ThreadInit();
		mHost.FramesUntil(() -> mHost.mApplet.mLoaded);

		assertEquals(12, mHost.mApplet.mRes.mNumSoundsLoaded);
		assertNotNull(mHost.mApplet.mSidebar);
		assertEquals(Alchemy.STATE_WELCOME, mHost.mApplet.mState);
		assertEquals("PLAY NEW GAME!", mHost.mApplet.mWelcomeWidget.mPlayButton.mLabel);
		// Ten points give ten ids, in the order of the pairs passed below.
		assertEquals(List.of(30, 32, 0, 4, 10, 11, 12, 1, 2, 3),
			IdsAt(250, 205, 250, 235, 50, 97, 50, 275, 23, 134, 51, 134, 79, 134, 50, 173, 14, 245, 84, 244));
	}

	@Test
	public void resourcesLoadFromResbase() throws Exception
	{
		mHost = new TestHost("resbase", "applet/");
		// The working folder is the code base, so the resbase value applet/ is what leads to the
		// images.
		mHost.mCodeBase = new File(".").getAbsoluteFile().toURI().toURL();
		mHost.Begin();

		assertEquals(330, mHost.mApplet.mRes.mImages[Res.IMAGE_BACKGROUND].GetWidth());
	}

	@Test
	public void stringsClassReplacesTheText() throws Exception
	{
		mHost = TestHost.Start("stringsclass", "alchemy.LoadingTest$OtherStrings");

		assertEquals("PLAY IT!", mHost.mApplet.mWelcomeWidget.mPlayButton.mLabel);
	}

	@Test
	public void stringsClassThatDoesNotLoadKeepsBuiltInText() throws Exception
	{
		mHost = TestHost.Start("stringsclass", "alchemy.NoSuchStrings");

		assertEquals("PLAY NEW GAME!", mHost.mApplet.mWelcomeWidget.mPlayButton.mLabel);
	}
}
