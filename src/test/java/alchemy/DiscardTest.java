/*
 * Follows a game through four discards in a row, made by right-click, the Discard button and the
 * forge, and checks that each one raises the skip count. The fourth shrinks the pieces into game
 * over, and the game-over button starts a new board.
 */
package alchemy;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Discarding into the forge, and the game over that the fourth discard in a row brings.
 */
public class DiscardTest extends HostedTest
{
	@Test
	public void discardsRaiseTheLavaAndTheFourthInARowEndsTheGame() throws Exception
	{
		mHost = TestHost.Start();
		mHost.Click(50, 173);                    // Discard before any game does nothing
		assertEquals(Alchemy.STATE_WELCOME, mHost.mApplet.mState);
		Board aBoard = mHost.PlayNewGame();

		Piece aPiece = aBoard.mDraggingPiece;
		// A right-click anywhere discards the held rune: it moves to mDiscardingPiece and nothing
		// is held until the next rune arrives.
		mHost.Click(300, 150, true);
		assertSame(aPiece, aBoard.mDiscardingPiece);
		assertNull(aBoard.mDraggingPiece);
		assertEquals(1, aBoard.mSkipCount);
		mHost.Frames(40);
		// After 40 frames the discarded rune has reached x 27 and the sidebar lava stands 18 high.
		assertEquals(27, aPiece.mX);
		assertEquals(18, mHost.mApplet.mSidebar.mLavaHeight);

		mHost.Click(50, 173);                    // Discard button
		assertEquals(2, aBoard.mSkipCount);
		mHost.Frames(15);
		mHost.Click(50, 220);                    // the forge
		assertEquals(3, aBoard.mSkipCount);
		mHost.Frames(15);
		mHost.Click(300, 150, true);

		assertEquals(Board.STATE_SHRINKING_PIECES, aBoard.mState);
		mHost.Frames(60);
		assertEquals(Board.STATE_GAME_OVER, aBoard.mState);
		assertEquals(Alchemy.STATE_GAME_OVER, mHost.mApplet.mState);
		// Game over empties the board, including the stone's cell at row 3, column 4.
		assertNull(aBoard.mBoard[3][4]);
		assertEquals("Cursed", aBoard.mRankName);
		assertEquals(30, aBoard.mButton1.mId);
		assertEquals("Click here to play again!", aBoard.mButton1.mLabel);

		mHost.Click(aBoard.mButton1);
		assertNotSame(aBoard, mHost.mApplet.mBoard);
		assertEquals(Alchemy.STATE_PLAYING, mHost.mApplet.mState);
	}
}
