/*
 * Runs the tutorial on an Alchemy whose NewGame calls are counted into mNewGames, walks its
 * lessons with PlaceAnywhere and Next, and checks its help dialogs and the rules button. It also
 * checks that leaving the tutorial starts exactly one new game at skill 1. Tests jump to a lesson
 * by setting mTutorialNum to the one before and calling NextTutorial, so the lesson is set up as
 * the tutorial would set it up.
 */
package alchemy;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The tutorial and its help dialogs.
 */
public class TutorialTest extends HostedTest
{
	Board mBoard;
	int mNewGames;

	@Before
	public void Start() throws Exception
	{
		// The anonymous subclass adds each NewGame call, super call included, to the test's
		// mNewGames. Tests zero the count right before the click they measure.
		mHost = new TestHost(new Alchemy()
		{
			void NewGame()
			{
				mNewGames++;
				super.NewGame();
			}
		}).Begin();
	}

	void StartTutorial()
	{
		mHost.Click(mHost.mApplet.mWelcomeWidget.mTutorialButton);
		mHost.Frames(10);
		mBoard = mHost.mApplet.mBoard;
		assertTrue(mBoard.mInTutorial);
	}

	/**
	 * Places the held rune on the first cell that takes it.
	 */
	void PlaceAnywhere()
	{
		// Scans row by row, left to right, and clicks the first cell ValidMove accepts; the test
		// fails if no cell does.
		for (int aRow = 0; aRow < Board.ROWS; aRow++)
			for (int aCol = 0; aCol < Board.COLS; aCol++)
				if (mBoard.ValidMove(mBoard.mDraggingPiece, aCol, aRow, null))
				{
					mHost.ClickCell(aCol, aRow);
					return;
				}
		fail("no cell takes the rune");
	}

	void Next()
	{
		// Works only while the board shows its next button. The button is clicked at x 104 + 250,
		// where 104 is the offset ClickCell also adds to board columns, and 20 frames let the next
		// lesson begin.
		assertTrue(mBoard.mHasNextButton);
		mHost.Click(104 + 250, 255);
		mHost.Frames(20);
	}

	@Test
	public void theFourteenStepsEndWithStartPlaying()
	{
		StartTutorial();
		// The lesson opens with a grey stone at row 5, column 4.
		assertTrue(mBoard.mBoard[5][4].mIsFourWay);

		PlaceAnywhere();                          // first rune
		Next();
		for (int i = 0; i < 4; i++)               // more runes
		{
			assertEquals(Board.TUTORIAL_MORE_PIECES, mBoard.mTutorialNum);
			PlaceAnywhere();
			mHost.Frames(10);
		}
		Next();
		// Column 8 of row 5 is the cell that completes the row in this lesson.
		mHost.ClickCell(8, 5);                    // complete the row
		mHost.Frames(60);
		Next();
		// A right-click discards here, which leads to the lesson on cooling the forge.
		mHost.Click(300, 150, true);              // discard
		assertEquals(Board.TUTORIAL_COOL_FORGE, mBoard.mTutorialNum);
		mHost.Frames(20);
		PlaceAnywhere();                          // cool the forge
		Next();
		PlaceAnywhere();                          // the big match
		Next();
		assertTrue(mBoard.mDraggingPiece.mIsFourWay);
		PlaceAnywhere();                          // the stone
		assertTrue(mBoard.mDraggingPiece.mIsBomb);
		PlaceAnywhere();                          // the skull
		Next();

		assertEquals(Board.TUTORIAL_DONE, mBoard.mTutorialNum);
		assertEquals(Alchemy.STATE_TUTORIAL_OVER, mHost.mApplet.mState);
		assertEquals("Click here to start playing!", mBoard.mButton1.mLabel);
		// Zeroed so only the NewGame calls caused by the final click are counted.
		mNewGames = 0;
		mHost.Click(mBoard.mButton1);
		assertEquals(1, mHost.mApplet.mSkillLevel);
		assertEquals("one new game", 1, mNewGames);
		// That click may bring the ad first; its 60 frames run, and a click dismisses it before
		// play.
		if (mHost.mApplet.mState == Alchemy.STATE_PLAYING_AD)
		{
			mHost.Frames(60);
			mHost.Click(104 + 219 + 100, 282);
		}
		assertEquals(Alchemy.STATE_PLAYING, mHost.mApplet.mState);
		mHost.Move(300, 150);
		// Moving over the board must not find a second ad under the pointer.
		assertFalse("one ad at most", mHost.mApplet.mWidgetManager.mOverWidget instanceof WinAlchAd);
	}

	@Test
	public void helpDialogsHoldTheInputUntilOk()
	{
		StartTutorial();

		// At the first lesson a right-click opens a help dialog.
		mHost.Click(300, 150, true);
		assertEquals(Alchemy.DIALOG_HELP, mHost.mApplet.mDialogType);
		assertNotNull(mHost.mApplet.mDialogWidget);

		// While the dialog is open, the click places nothing on the board.
		mHost.ClickCell(5, 5);
		assertNull("the board takes no input under the dialog", mBoard.mBoard[5][5]);

		mHost.ClickDialog(0, 1);
		assertNull(mHost.mApplet.mDialogWidget);

		// Column 0 of row 0 is refused, and in the tutorial that opens help again.
		mHost.ClickCell(0, 0);
		assertNotNull(mHost.mApplet.mDialogWidget);
		mHost.ClickDialog(0, 1);
		mHost.ClickCell(5, 5);
		assertNotNull(mBoard.mBoard[5][5]);
	}

	@Test
	public void aWrongPlaceInTheRowLessonIsExplained()
	{
		StartTutorial();
		// Set one lesson before the row lesson, so NextTutorial steps into it and sets it up.
		mBoard.mTutorialNum = Board.TUTORIAL_CLEAR_ROW - 1;
		mBoard.NextTutorial();
		mHost.Frames(10);

		// Column 7 of row 4 is refused with a help dialog and left empty.
		mHost.ClickCell(7, 4);
		assertEquals(Alchemy.DIALOG_HELP, mHost.mApplet.mDialogType);
		assertNull(mBoard.mBoard[4][7]);
	}

	@Test
	public void rulesButtonAsksFirstDuringAGame()
	{
		mHost.PlayNewGame();
		mHost.Click(84, 244);
		assertEquals(Alchemy.DIALOG_TUTORIAL, mHost.mApplet.mDialogType);

		// YES to the rules dialog starts the tutorial, which runs at skill level 0.
		mHost.ClickDialog(0, 2);
		assertEquals(0, mHost.mApplet.mSkillLevel);
		assertTrue(mHost.mApplet.mBoard.mInTutorial);
	}

	@Test
	public void newGameLeavesTheTutorialWithOneNewGame()
	{
		StartTutorial();
		mNewGames = 0;
		mHost.Click(50, 97);                      // New Game, then YES
		mHost.ClickDialog(0, 2);
		assertEquals(1, mHost.mApplet.mSkillLevel);
		assertEquals(1, mNewGames);

		mHost.Click(84, 244);                     // rules, YES, and on to the last step
		mHost.ClickDialog(0, 2);
		mBoard = mHost.mApplet.mBoard;
		// Jumps to the last lesson so the tutorial ends without being played through.
		mBoard.mTutorialNum = Board.TUTORIAL_DONE - 1;
		mBoard.NextTutorial();
		assertEquals(Alchemy.STATE_TUTORIAL_OVER, mHost.mApplet.mState);
		mNewGames = 0;
		// From the finished tutorial, New Game needs no YES: the click alone starts the one new
		// game.
		mHost.Click(50, 97);
		assertEquals(1, mHost.mApplet.mSkillLevel);
		assertEquals(1, mNewGames);
	}
}
