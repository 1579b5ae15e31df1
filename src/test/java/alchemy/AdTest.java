/*
 * Drives games through TestHost until the applet switches to its between-games ad. It then checks
 * that the ad's download click shows the deluxe page in a new window and leaves the ad open, and
 * that its return click drops the ad and starts a fresh board.
 */
package alchemy;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * The intermission ad between games.
 */
public class AdTest extends HostedTest
{
	@Test
	public void theAdSlidesInOffersTheDeluxePageAndReturnsToANewGame() throws Exception
	{
		mHost = TestHost.Start();
		Alchemy aApplet = mHost.mApplet;
		mHost.PlayNewGame();

		// The loop is bounded at 30 rounds, so a game that never reaches the ad fails at the
		// assertion below instead of looping forever. Each round places a rune beside the stone
		// before asking for a new game.
		for (int i = 0; i < 30 && aApplet.mState != Alchemy.STATE_PLAYING_AD; i++)
		{
			mHost.ClickCell(5, 3);
			mHost.Click(50, 97);                  // New Game, then YES
			mHost.ClickDialog(0, 2);
		}
		assertEquals(Alchemy.STATE_PLAYING_AD, aApplet.mState);
		Board aOldBoard = aApplet.mBoard;

		// After 60 frames the ad's animation has reached its done state.
		mHost.Frames(60);
		assertEquals(WinAlchAd.STATE_DONE, aApplet.mAd.mState);
		mHost.Click(100, 282);                    // download
		assertEquals(Arrays.asList("http://www.game-studio.example/deluxe.php _blank"), mHost.mShown);
		assertNotNull(aApplet.mAd);

		mHost.Click(320, 282);                    // return
		assertNull(aApplet.mAd);
		assertEquals(Alchemy.STATE_PLAYING, aApplet.mState);
		assertNotSame(aOldBoard, aApplet.mBoard);
		assertTrue(aApplet.mBoard.mFirstMove);
	}
}
