/*
 * Loses a game on purpose under different recordscore values and checks what game over offers.
 * With 1 there are YES and NO buttons: YES shows a signed score URL and then a play-again button,
 * and NO starts a new board. With 2 the score row stays blank until the applet has a high score to
 * draw.
 */
package alchemy;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Uploading the score (recordscore=1) and showing the high score (recordscore=2).
 */
public class ScoreTest extends HostedTest
{
	/**
	 * Discards four runes in a row and lets the pieces shrink away.
	 */
	Board LoseGame(String... theParams) throws Exception
	{
		mHost = TestHost.Start(theParams);
		Board aBoard = mHost.PlayNewGame();
		// The fourth discard in a row ends the game. The 15 frames between discards and the 60
		// after let the pieces shrink away.
		for (int i = 0; i < 4; i++)
		{
			mHost.Click(300, 150, true);
			mHost.Frames(15);
		}
		mHost.Frames(60);
		assertEquals(Alchemy.STATE_GAME_OVER, mHost.mApplet.mState);
		return aBoard;
	}

	@Test
	public void yesSendsTheSignedScoreThenOffersPlayAgain() throws Exception
	{
		Board aBoard = LoseGame("recordscore", "1");
		// With recordscore=1 the applet's own two buttons, ids 50 and 51, replace the board's
		// play-again button.
		assertNull(aBoard.mButton1);
		assertEquals(50, mHost.mApplet.mOtherButton.mId);
		assertEquals(51, mHost.mApplet.mOtherButton2.mId);

		// Offsets of 20 and 10 from the button's top-left corner land inside it.
		mHost.Click(mHost.mApplet.mOtherButton.x + 20, mHost.mApplet.mOtherButton.y + 10);
		// The URL can appear some frames later, so frames run until it does, bounded by the host's
		// time limit. mShown is a synchronized list for that reason.
		mHost.FramesUntil(() -> mHost.mShown.size() > 0);
		// The score is 0 after four discards. Time, date, rnd and ds vary, so only their form is
		// checked; ds must be 32 hex digits.
		assertTrue(mHost.mShown.get(0), mHost.mShown.get(0).matches("http://localhost/games/\\?game=ALCH&score=0"
			+ "&time=\\d{1,2}:\\d\\d:\\d\\d%20[AP]M&date=\\d{1,2}/\\d{1,2}/\\d\\d&rnd=\\d+&ds=[0-9a-f]{32} _blank"));

		assertEquals(30, mHost.mApplet.mOtherButton.mId);
		assertNull(mHost.mApplet.mOtherButton2);
		mHost.Click(mHost.mApplet.mOtherButton.x + 20, mHost.mApplet.mOtherButton.y + 10);
		assertEquals(Alchemy.STATE_PLAYING, mHost.mApplet.mState);
		assertTrue(mHost.mApplet.mButtons.isEmpty());
	}

	@Test
	public void noStartsANewGame() throws Exception
	{
		Board aBoard = LoseGame("recordscore", "1");

		mHost.Click(mHost.mApplet.mOtherButton2.x + 20, mHost.mApplet.mOtherButton2.y + 10);
		assertEquals(Alchemy.STATE_PLAYING, mHost.mApplet.mState);
		assertNotSame(aBoard, mHost.mApplet.mBoard);
		assertTrue(mHost.mShown.isEmpty());
	}

	/**
	 * The pixels of the stats row that shows the final or high score, as drawn.
	 */
	int[] ScoreRow(Board theBoard)
	{
		// Marks the board for a redraw and runs one frame, then paints the applet into an image
		// and reads a 298 by 20 strip at x 120, y 164.
		theBoard.MarkDirty();
		mHost.Frames(1);
		return mHost.Screen().getRGB(104 + 16, 164, 298, 20, null, 0, 298);
	}

	static boolean Blank(int[] thePixels)
	{
		// A row is blank when every pixel equals the first one; an empty array counts as blank.
		for (int aPixel : thePixels)
			if (aPixel != thePixels[0])
				return false;
		return true;
	}

	@Test
	public void theHighScoreThePageSetTakesTheFinalScoresPlace() throws Exception
	{
		Board aBoard = LoseGame("recordscore", "0");
		int[] aFinalScoreRow = ScoreRow(aBoard);
		assertFalse(Blank(aFinalScoreRow));
		// Closed here because the @After method closes only the host of the second game.
		mHost.Close();

		aBoard = LoseGame("recordscore", "2");
		assertTrue(Blank(ScoreRow(aBoard)));

		// With recordscore=2 the row stays blank until mHighScore is given, here 0. It must then
		// draw differently from the row showing a final score of 0.
		mHost.mApplet.mHighScore = 0;
		int[] aHighScoreRow = ScoreRow(aBoard);
		assertFalse(Blank(aHighScoreRow));
		assertFalse(java.util.Arrays.equals(aFinalScoreRow, aHighScoreRow));
	}
}
