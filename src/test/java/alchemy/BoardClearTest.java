/*
 * Forces a nearly finished gold board, places the last rune, and follows the board through
 * clearing, its completed screen and its reset into a harder next board. The whole run stays on
 * the same Board object the applet holds.
 */
package alchemy;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Turning every cell gold clears the board and plays on with more colours and shapes.
 */
public class BoardClearTest extends HostedTest
{
	@Test
	public void aGoldBoardScoresTheBonusClearsAndPlaysOnHarder() throws Exception
	{
		mHost = TestHost.Start();
		Board aBoard = mHost.PlayNewGame();
		// Every cell but row 3, column 5 is gold, so placing beside the stone at column 4 of row 3
		// finishes the board.
		for (int aRow = 0; aRow < Board.ROWS; aRow++)
			for (int aCol = 0; aCol < Board.COLS; aCol++)
				aBoard.mIsGold[aRow][aCol] = aRow != 3 || aCol != 5;
		mHost.Hold(0, 0);
		mHost.ClickCell(5, 3);

		// The 5 that a placing scores, plus a 500 bonus for the cleared board.
		assertEquals(5 + 500, aBoard.mPoints);
		assertEquals(Board.STATE_CLEARING_PIECES, aBoard.mState);
		assertTrue(aBoard.mDraggingPiece.mIsFourWay);
		mHost.Frames(40);
		assertEquals(Board.STATE_BOARD_COMPLETED, aBoard.mState);
		assertNull(aBoard.mBoard[3][5]);
		assertEquals(31, aBoard.mButton1.mId);
		assertEquals("Click here to play next board!", aBoard.mButton1.mLabel);
		assertEquals(700, aBoard.mNextRankPoints);

		mHost.Click(aBoard.mButton1);
		assertEquals(Board.STATE_RESETTING_BOARD, aBoard.mState);
		// 200 frames let the reset animation run back to dragging.
		mHost.Frames(200);
		assertEquals(Board.STATE_DRAGGING, aBoard.mState);
		assertFalse(aBoard.mIsGold[3][5]);
		assertEquals(1, aBoard.mBoardsCleared);
		assertEquals(9, aBoard.mNumIcons);
		assertSame(aBoard, mHost.mApplet.mBoard);
	}
}
