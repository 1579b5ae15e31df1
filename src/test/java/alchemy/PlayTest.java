/*
 * Each test starts from a new game with the held rune grown in, then places, discards or forces
 * runes through TestHost and checks the board. The checks cover scoring, ValidMove's match rules,
 * row completion and the skull. Put and Hold set exact colours and shapes, so outcomes do not
 * depend on what the game deals.
 */
package alchemy;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * Playing a game, and the placing rules it rests on.
 */
public class PlayTest extends HostedTest
{
	Board mBoard;

	@Before
	public void Start() throws Exception
	{
		mHost = TestHost.Start();
		mBoard = mHost.PlayNewGame();
	}

	@Test
	public void placingARuneBesideTheStoneScoresAndCoolsTheForge()
	{
		// Discarding first brings a fresh rune, so the skip count stays 1 until a placing resets
		// it.
		mHost.Click(300, 150, true);
		assertEquals(1, mBoard.mSkipCount);
		mHost.Frames(15);

		assertTrue(mBoard.mBoard[3][4].mIsFourWay);
		assertTrue(mBoard.mIsGold[3][4]);

		mHost.Move(300, 150);
		mHost.Frames(10);
		// The held rune follows the pointer over frames; after 10 frames at x 300 its x is 276.
		assertEquals(276, mBoard.mDraggingPiece.mX);
		assertTrue(mBoard.mDraggingPiece.mVisible);
		assertEquals(1.0, mBoard.mDraggingPiece.mLightIntensity, 1e-9);

		Piece aPiece = mBoard.mDraggingPiece;
		// Column 5 of row 3 touches the stone at column 4, and a grey stone matches anything.
		mHost.ClickCell(5, 3);

		assertSame(aPiece, mBoard.mBoard[3][5]);
		assertTrue(mBoard.mIsGold[3][5]);
		assertEquals(0, mBoard.mSkipCount);
		assertEquals(5, mBoard.mPoints);
		assertEquals(1, mBoard.mPointsVector.size());
		assertNotSame(aPiece, mBoard.mDraggingPiece);
		mHost.Frames(10);
		// The shown score catches up with mPoints over frames rather than at once.
		assertEquals(5, mBoard.mDispPoints);
	}

	@Test
	public void aClickAwayFromEveryRunePlacesNothing()
	{
		Piece aPiece = mBoard.mDraggingPiece;
		mHost.ClickCell(0, 0);

		assertNull(mBoard.mBoard[0][0]);
		assertSame(aPiece, mBoard.mDraggingPiece);
		assertEquals(0, mBoard.mPoints);
	}

	@Test
	public void aRuneMustMatchEveryNeighbourInColourOrShape()
	{
		// Column 5 row 3 gets colour 1 shape 1, and column 6 row 4 gets colour 2 shape 2. The held
		// rune, colour 1 shape 2, matches the first by colour and the second by shape at either
		// cell touching both.
		mHost.Put(5, 3, 1, 1);
		mHost.Put(6, 4, 2, 2);
		Piece aPiece = mHost.Hold(1, 2);

		assertTrue(mBoard.ValidMove(aPiece, 6, 3, null));
		assertTrue(mBoard.ValidMove(aPiece, 5, 4, null));

		// When given an array, ValidMove writes its reason into slot 0; null is passed where only
		// the answer matters.
		int[] aResult = new int[1];
		aPiece.mColor = 3;
		// Colour 3 shape 2 shares neither colour nor shape with colour 1 shape 1, the rune beside
		// this cell.
		assertFalse(mBoard.ValidMove(aPiece, 5, 2, aResult));
		assertEquals(Board.MOVE_NOT_MATCHING, aResult[0]);
		assertFalse(mBoard.ValidMove(aPiece, 5, 3, aResult));
		assertEquals(Board.MOVE_NOT_EMPTY, aResult[0]);
		assertFalse(mBoard.ValidMove(aPiece, 0, 7, aResult));
		assertEquals(Board.MOVE_NOT_TOUCHING, aResult[0]);

		aPiece.mIsFourWay = true;
		assertTrue("a grey stone matches anything", mBoard.ValidMove(aPiece, 5, 2, null));
	}

	@Test
	public void aFullRowFlashesAndEmptiesAndScoresTheBonus()
	{
		// Columns 0 to 7 of row 3 get colour 1 and a shape equal to the column, skipping column 4
		// where the stone sits, so placing at column 8 fills the row.
		for (int aCol = 0; aCol < Board.COLS - 1; aCol++)
			if (aCol != 4)
				mHost.Put(aCol, 3, 1, aCol);
		mHost.Hold(1, 8);
		mHost.ClickCell(8, 3);

		assertEquals(Board.STATE_CONVERTING, mBoard.mState);
		assertEquals(3, mBoard.mRowConvert);
		// Written as (10 + 100) * 0.5, which the int cast makes 55.
		assertEquals((int) ((10 + 100) * 0.5), mBoard.mPoints);
		mHost.Frames(60);

		assertEquals(Board.STATE_DRAGGING, mBoard.mState);
		for (int aCol = 0; aCol < Board.COLS; aCol++)
		{
			assertNull(mBoard.mBoard[3][aCol]);
			assertTrue(mBoard.mIsGold[3][aCol]);
		}
	}

	@Test
	public void aSkullRemovesARuneAndNeedsOne()
	{
		Piece aSkull = mHost.Hold(7, 0);
		aSkull.mIsBomb = true;

		int[] aResult = new int[1];
		// A skull needs a rune to remove, so an empty cell gives MOVE_BOMB_EMPTY.
		assertFalse(mBoard.ValidMove(aSkull, 0, 0, aResult));
		assertEquals(Board.MOVE_BOMB_EMPTY, aResult[0]);

		// Dropping the skull on the stone removes it, keeps the cell gold and scores nothing.
		mHost.ClickCell(4, 3);
		assertNull(mBoard.mBoard[3][4]);
		assertTrue(mBoard.mIsGold[3][4]);
		assertTrue(mBoard.mShowingStars);
		assertEquals(0, mBoard.mPoints);
	}
}
