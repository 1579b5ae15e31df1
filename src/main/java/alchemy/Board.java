/*
 * Runs the playfield of a tile-placing game on a 9-column by 8-row grid. The player moves a
 * randomly made piece with the mouse, and clicking places it on an empty cell whose neighbours
 * share its color or icon; that cell turns gold. Update is the per-frame tick: it moves the
 * dragged piece, counts the displayed score up, and steps the animations chosen by mState (line
 * conversion, clearing or resetting the board, shrinking pieces at game over, burning a discarded
 * piece). Draw copies an off-screen background, which RedrawBackground repaints one cell at a
 * time, and then paints hilites and effects on top. NextTutorial walks a scripted tutorial, and
 * SkipMove ends the game when a discard comes while mSkipCount is already 3.
 */
package alchemy;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import sexy.gui.ButtonWidget;
import sexy.gui.OutlineButtonWidget;
import sexy.gui.SexyColor;
import sexy.gui.SexyFont;
import sexy.gui.SexyGraphics;
import sexy.gui.SexyImage;
import sexy.gui.Widget;
import sexy.gui.WidgetManager;

public class Board extends Widget
{
	/**
	 * Tutorial steps in the order NextTutorial visits them: it only increments mTutorialNum, so
	 * each step's number must be one more than the step before it.
	 */
	static final int TUTORIAL_FIRST_PIECE = 0;
	static final int TUTORIAL_FIRST_PIECE_DONE = 1;

	static final int TUTORIAL_MORE_PIECES = 2;
	static final int TUTORIAL_MORE_PIECES_DONE = 3;

	static final int TUTORIAL_CLEAR_ROW = 4;
	static final int TUTORIAL_CLEAR_ROW_DONE = 5;

	static final int TUTORIAL_USE_FORGE = 6;
	static final int TUTORIAL_COOL_FORGE = 7;
	static final int TUTORIAL_FORGE_DONE = 8;

	static final int TUTORIAL_BIG_MATCH = 9;
	static final int TUTORIAL_BIG_MATCH_DONE = 10;

	static final int TUTORIAL_FOURWAY = 11;

	static final int TUTORIAL_BOMB = 12;
	static final int TUTORIAL_BOMB_DONE = 13;

	static final int TUTORIAL_DONE = 14;

	/**
	 * Board modes that select which branch of Update and Draw runs.
	 */
	static final int STATE_DRAGGING = 0;
	static final int STATE_CONVERTING = 1;
	static final int STATE_SHRINKING_PIECES = 2;
	static final int STATE_GAME_OVER = 3;
	static final int STATE_CLEARING_PIECES = 4;
	static final int STATE_BOARD_COMPLETED = 5;
	static final int STATE_RESETTING_BOARD = 6;

	/**
	 * Reason codes that ValidMove writes into theResult[0]; MouseDown turns them into tutorial
	 * help messages.
	 */
	static final int MOVE_VALID = 0;
	static final int MOVE_NOT_TOUCHING = 1;
	static final int MOVE_NOT_MATCHING = 2;
	static final int MOVE_NOT_EMPTY = 3;
	static final int MOVE_BOMB_EMPTY = 4;
	/**
	 * Grid size; cells are 32 px squares, with column c at x = 21 + 32c and row r at y = 22 + 32r
	 * (see GetColX and GetRowY).
	 */
	static final int COLS = 9;
	static final int ROWS = 8;

	/**
	 * Ascending score thresholds. GetGameStats takes the highest index whose cutoff is at most
	 * mPoints as the rank-name index, e.g. 1200 points gives index 3 (1000), with 1500 as the next
	 * target.
	 */
	int[] mRankCutoffs = {0, 400, 700, 1000, 1500, 2000, 2500, 3000,
							3500, 4500, 5000, 6000, 7000, 8000, 10000,
							12000, 14000, 16000, 20000, 25000,
							30000, 40000};

	/**
	 * Stays true until the first placement; while it is true, Update blinks the possible-move
	 * hilites.
	 */
	boolean mFirstMove = true;

	int mState = STATE_DRAGGING;

	/**
	 * All four grids are indexed [row][col]. A gold flag stays set after its piece is removed by a
	 * line conversion or a bomb, and it is cleared only by the reset animation or by ResetBoard.
	 */
	Piece[][] mBoard = new Piece[ROWS][COLS];
	boolean[][] mIsGold = new boolean[ROWS][COLS];
	/**
	 * Cells flashing in the current batch of a clear or reset animation.
	 */
	boolean[][] mIsClearing = new boolean[ROWS][COLS];
	/**
	 * Cache filled by DetermineValidMoves for the current dragging piece and read by Draw for the
	 * possible-move hilites.
	 */
	boolean[][] mIsValidMove = new boolean[ROWS][COLS];

	Alchemy mApplet;

	/**
	 * The piece that follows the mouse. It is null after a discard until mNewPieceDelay runs out,
	 * on tutorial dialog steps, and after GameOver.
	 */
	Piece	mDraggingPiece;
	/**
	 * Cell under the dragged piece when a drop there is valid; -1 when there is none.
	 */
	int		mHiliteCol = -1;
	int		mHiliteRow = -1;
	/**
	 * Discard level: SkipMove raises it, each placement lowers it by one, and a line conversion
	 * sets it to 0.
	 */
	int		mSkipCount;
	/**
	 * mPoints is the real score; mDispPoints is the value shown, which Update moves toward mPoints
	 * a few points per frame.
	 */
	int		mPoints;
	int		mDispPoints;

	/**
	 * Floating score labels; Update ages each one and drops it when its life runs out.
	 */
	Vector	mPointsVector = new Vector();
	int mUpdateCnt;
	/**
	 * mConvertNum is the flash brightness, from 0 to 100; mConvertDir is +1 while it rises and -1
	 * while it falls.
	 */
	int mConvertDir;
	int mConvertNum;

	/**
	 * Row and column being converted after a move that filled them; -1 when none.
	 */
	int mRowConvert = -1;
	int mColConvert = -1;

	/**
	 * Difficulty offset set to (skill - 1) * 3; it is added to mBoardsCleared both for
	 * SetBoardVars and for the level number shown.
	 */
	int mSkillBias;
	int mNumIcons;
	int mNumColors;
	double mBombChance;
	double mFourwayChance;

	/**
	 * Off-screen image holding the backdrop, the gold overlay and the placed pieces; Draw copies
	 * it in a single call.
	 */
	SexyImage		mBackgroundImage;

	/**
	 * Piece flying into the forge, and its own copy of the pixels, which the burn effect edits in
	 * place.
	 */
	Piece		mDiscardingPiece;
	SexyImage		mDiscardingImage;

	/**
	 * Gold shimmer sweep; mSunPosition counts 0 to 35 frames.
	 */
	boolean mShowingSun = true;
	int mSunPosition;

	/**
	 * Set to 15 by SkipMove and counted down by Update.
	 */
	int mLavaMoveDelay;
	/**
	 * Star burst at a bomb site; mStarDist grows 6 px per frame until it passes 80.
	 */
	boolean mShowingStars = false;
	int mStarX;
	int mStarY;
	int mStarDist;

	SexyFont mGameStatsFont;
	SexyFont mRankingFont;
	SexyFont mSmallRankingFont;
	SexyFont mTinyRankFont;
	SexyFont mBigBoardClearFont;
	SexyFont mTutorialFont;
	SexyFont mLevelFont;

	/**
	 * Tutorial flag, current step, and count of pieces placed during the current step.
	 */
	boolean mInTutorial;
	int mTutorialNum;
	int mTutorialPieceNum;

	long mGameStartTime;
	int mGameLengthSec;
	/**
	 * Placements since the last discard; the longest run is kept in mHighestNoSkipCount.
	 */
	int mNoSkipCount;
	int mHighestNoSkipCount;
	int mBoardsCleared;
	String mRankName;
	int mNextRankPoints;
	boolean mShowPossibleMoves;
	/**
	 * Number of blink toggles done so far; Update stops blinking after 6.
	 */
	int mFirstBlinkCount;

	/**
	 * Frames left until the next piece appears after a discard.
	 */
	int mNewPieceDelay;

	/**
	 * Score multiplier chosen from the skill level in the constructor.
	 */
	double mPointsMult = 1.0;

	/**
	 * Cells, stored as (col, row) Points, whose background the next Draw repaints.
	 */
	Vector mDirtySquares = new Vector();

	/**
	 * Last mouse position; Update replays it after a new piece appears so that the cursor state is
	 * refreshed.
	 */
	int mLastMouseX;
	int mLastMouseY;

	/**
	 * Previously generated piece; MakeRandomPiece uses it to avoid dealing the same color and icon
	 * twice in a row.
	 */
	Piece mLastPiece;

	boolean mHasNextButton;

	/**
	 * Screen shake: the offsets are redrawn every other frame within ±mShakeIntensity until
	 * mShakeLife reaches zero.
	 */
	boolean mShaking;
	int mShakeOffsetX;
	int mShakeOffsetY;
	int mShakeIntensity;
	int mShakeLife;

	/**
	 * Extra button widget; NextBoard and RemovedFromManager take it out of the manager when it is
	 * set.
	 */
	OutlineButtonWidget mButton1;

	/**
	 * Switches to the hand cursor over the tutorial Next button and records the position.
	 */
	public void MouseMove(int x, int y)
	{
		if (mHasNextButton && x > 0)
		{
			if (InNextButton(x, y))
			{
				mApplet.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			else
			{
				mApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}

		mLastMouseX = x;
		mLastMouseY = y;
	}

	/**
	 * Ignored when no piece is held; otherwise SkipMove decides whether the discard is allowed.
	 */
	void Discard()
	{
		if (mDraggingPiece == null)
		{
			return;
		}

		SkipMove();
		MarkDirty();
	}

	/**
	 * Fresh arrays drop every piece and gold flag; mIsClearing and mIsValidMove are left as they
	 * are.
	 */
	void ResetBoard()
	{
		mBoard = new Piece[ROWS][COLS];
		mIsGold = new boolean[ROWS][COLS];
	}

	/**
	 * Snapshots the stats and starts the clearing animation. With mConvertDir -1 and mConvertNum
	 * 0, the first Update step goes below zero and right away picks the first batch of cells to
	 * flash.
	 */
	void ClearBoard()
	{
		GetGameStats();

		mNoSkipCount = 0;

		mState = STATE_CLEARING_PIECES;
		mConvertDir = -1;
		mConvertNum = 0;
		mApplet.PlaySound(Res.SOUND_WIN);
	}

	/**
	 * Translates to the piece's position so that Piece.Draw can paint at its own origin, then
	 * undoes the translation.
	 */
	void DrawPiece(SexyGraphics g, Piece aPiece)
	{
		g.Translate(aPiece.mX, aPiece.mY);
		aPiece.Draw(g);
		g.Translate(-aPiece.mX, -aPiece.mY);
	}

	/**
	 * The background is rebuilt while mState is already SHRINKING_PIECES, so RedrawBackground
	 * leaves the pieces out and Draw paints them live as they shrink.
	 */
	void GameOver()
	{
		GetGameStats();
		mState = STATE_SHRINKING_PIECES;
		RedrawBackground();
		mDraggingPiece = null;

		mApplet.PlaySound(Res.SOUND_LOSE);
	}

	/**
	 * Draws the title 16 px in from the left edge and the value right-aligned 16 px in from the
	 * right edge, both shifted by xp for the outline passes.
	 */
	public void DrawColumn(SexyGraphics g, Rectangle r, int xp, int y, String theTitle, String theValue)
	{
		g.DrawString(theTitle, r.x + 16 + xp, r.y + y + g.GetFont().GetAscent());

		int aValueWidth = g.GetFont().StringWidth(theValue);
		g.DrawString(theValue, r.x + xp + r.width - aValueWidth - 16, r.y + y + g.GetFont().GetAscent());
	}

	/**
	 * Per-frame tick; each animation below marks the widget dirty while it runs.
	 */
	public void Update()
	{
		mUpdateCnt++;

		if (mDraggingPiece != null)
		{
			// NextMove starts a piece at shrinkage 32, so it grows back to full size in 6 frames
			// (32, 26, ..., 2, 0).
			if (mDraggingPiece.mShrinkage > 0)
			{
				mDraggingPiece.mShrinkage -= 6;
				if (mDraggingPiece.mShrinkage < 0)
					mDraggingPiece.mShrinkage = 0;

				mDraggingPiece.MarkDirty();
			}

			// Shown only while dragging, with the mouse inside the manager and not over a button.
			mDraggingPiece.SetVisible(mState == STATE_DRAGGING && mWidgetManager.mMouseIn && 
				!(mWidgetManager.mOverWidget instanceof ButtonWidget));

			if (mDraggingPiece.mLightIntensity < 1.0)
			{
				mDraggingPiece.mLightIntensity += .1;
				if (mDraggingPiece.mLightIntensity > 1.0)
					mDraggingPiece.mLightIntensity = 1.0;

				mDraggingPiece.MarkDirty();
			}

			// Centres the 48×48 sprite on the mouse.
			int newPX = mWidgetManager.mLastMouseX - 24;
			int newPY = mWidgetManager.mLastMouseY - 24;

			if (newPX != mDraggingPiece.mX || newPY != mDraggingPiece.mY)
			{
				mDraggingPiece.mInvisible = false;
				mDraggingPiece.Resize(newPX, newPY, 48, 48);
			}

			// Converts to board coordinates and probes 18 px in from the sprite corner. For
			// example, mouse x 100 gives sprite x 76, probe x 94, and column (94 - 21) / 32 = 2.
			int aCol = GetColAt(mDraggingPiece.mX - mX + 18);
			int aRow = GetRowAt(mDraggingPiece.mY - mY + 18);

			mDraggingPiece.mCol = aCol;
			mDraggingPiece.mRow = aRow;

			int newHiliteCol = mHiliteCol;
			int newHiliteRow = mHiliteRow;

			// A bomb never gets the glow or a cell hilite, even on a valid target.
			if (ValidMove(mDraggingPiece, aCol, aRow, null) && !mDraggingPiece.mIsBomb)
			{
				if (mDraggingPiece.mLightNum != 1)
				{
					mDraggingPiece.mLightNum = 1;
					mDraggingPiece.MarkDirty();
				}

				newHiliteCol = aCol;
				newHiliteRow = aRow;
			}
			else
			{
				if (mDraggingPiece.mLightNum != 0)
				{
					mDraggingPiece.mLightNum = 0;
					mDraggingPiece.MarkDirty();
				}

				newHiliteCol = -1;
				newHiliteRow = -1;
			}

			if (newHiliteCol != mHiliteCol || newHiliteRow != mHiliteRow)
			{
				mHiliteCol = newHiliteCol;
				mHiliteRow = newHiliteRow;
				MarkDirty();
			}
		}

		// The catch-up step grows with the gap: more than 200 adds 4 per frame, more than 100 adds
		// 3, more than 50 adds 2, and anything smaller adds 1; it is clamped so that it never
		// passes mPoints.
		if (mDispPoints != mPoints)
		{
			mApplet.mSidebar.MarkDirty();
			if (mPoints - mDispPoints > 200)
			{
				mDispPoints += 4;
			}
			else if (mPoints - mDispPoints > 100)
			{
				mDispPoints += 3;
			}
			else if (mPoints - mDispPoints > 50)
			{
				mDispPoints += 2;
			}
			else
			{
				mDispPoints++;
			}

			if (mDispPoints > mPoints)
				mDispPoints = mPoints;
		}

		if (mShaking)
		{
			mShakeLife--;
			
			if (mShakeLife <= 0)
			{
				mShaking = false;
				MarkDirty();
			}
			else if (mUpdateCnt%2 == 0)
			{				
				mShakeOffsetX = (int) ((Math.random() - .5)*2.0*mShakeIntensity);
				mShakeOffsetY = (int) ((Math.random() - .5)*2.0*mShakeIntensity);
	
				MarkDirty();
			}
		}

		// The sweep lasts 36 frames, then restarts at random with chance 0.0002 per frame, but
		// only in active states and outside the tutorial.
		if (mShowingSun)
		{
			MarkDirty();
			mSunPosition++;
			if (mSunPosition >= 36)
			{
				mShowingSun = false;
			}
		}
		else
		{
			if (!(mState == STATE_SHRINKING_PIECES || mState == STATE_GAME_OVER || mState == STATE_BOARD_COMPLETED) &&
				!mInTutorial)
			{
				if (Math.random() <= 0.0002)
				{
					mShowingSun = true;
					mSunPosition = 0;
				}
			}
		}

		// The flash rises 4 per frame, reaching 100 after 25 frames. At the peak the pieces of the
		// filled row and/or column are removed (their gold stays) and the valid moves are
		// recomputed. It then falls until it goes below zero, and if the board is not all gold,
		// play resumes.
		if (mState == STATE_CONVERTING)
		{
			mConvertNum+= mConvertDir*4;
			if (mConvertNum >= 100)
			{
				mConvertNum = 100;
				mConvertDir = -1;

				if (mColConvert != -1)
				{
					for (int aRow = 0; aRow < ROWS; aRow++)
					{
						mBoard[aRow][mColConvert] = null;
						RedrawBackground(mColConvert, aRow);
					}
				}
				if (mRowConvert != -1)
				{
					for (int aCol = 0; aCol < COLS; aCol++)
					{
						mBoard[mRowConvert][aCol] = null;
						RedrawBackground(aCol, mRowConvert);
					}
				}

				DetermineValidMoves();
			}
			else if (mConvertNum < 0)
			{
				if (!CheckWin())
				{
					mState = STATE_DRAGGING;
		
					if (mInTutorial)
					{
						NextTutorial();
					}
				}
			}
			MarkDirty();
		}
		else if (mState == STATE_CLEARING_PIECES || mState == STATE_RESETTING_BOARD)
		{
			MarkDirty();

			mConvertNum += mConvertDir*20;
			if (mConvertNum >= 100)
			{
				mConvertNum = 100;
				mConvertDir = -1;

				for (int aRow = 0; aRow < ROWS; aRow++)
				{
					for (int aCol = 0; aCol < COLS; aCol++)
					{
						if (mIsClearing[aRow][aCol])
						{
							if (mState == STATE_CLEARING_PIECES)
								mBoard[aRow][aCol] = null;
							else
								mIsGold[aRow][aCol] = false;

							RedrawBackground(aCol, aRow);
						}
					}
				}
			}
			else if (mConvertNum < 0)
			{
				mConvertNum = 0;
				mConvertDir = 1;

				Vector aClearList = new Vector();

				for (int aRow = 0; aRow < ROWS; aRow++)
				{
					for (int aCol = 0; aCol < COLS; aCol++)
					{
						mIsClearing[aRow][aCol] = false;
						if (mState == STATE_CLEARING_PIECES)
						{
							if (mBoard[aRow][aCol] != null)
								aClearList.addElement(new int[] {aCol, aRow});
						}
						else
						{
							if (mIsGold[aRow][aCol])
								aClearList.addElement(new int[] {aCol, aRow});
						}
					}
				}
				// With nothing left, clearing ends on the board-completed screen, while resetting
				// counts the board as cleared, raises the difficulty and resumes play.
				if (aClearList.size() == 0)
				{
					if (mState == STATE_CLEARING_PIECES)
					{
						mState = STATE_BOARD_COMPLETED;
						mApplet.BoardCompleted();
					}
					else
					{
						mBoardsCleared++;
						SetBoardVars();
						mState = STATE_DRAGGING;
					}
				}
				else
				{
					// Clearing removes 3 random cells per batch and resetting removes 7, so the
					// larger gold area drains faster.
					int aClearAmount = 3;
					if (mState != STATE_CLEARING_PIECES)
						aClearAmount = 7;

					for (int i = 0; i < aClearAmount; i++)
					{
						if (aClearList.size() > 0)
						{
							int aIdx = (int)Math.min(Math.random()*aClearList.size(), aClearList.size() - 1);
							int[] aCell = (int[]) aClearList.elementAt(aIdx);
							aClearList.removeElementAt(aIdx);
							// Cells were stored as {col, row}, hence the swapped indices.
							mIsClearing[aCell[1]][aCell[0]] = true;
						}
					}
				}
			}
		}

		// Every third frame each piece's shrinkage grows by 2, and a piece is removed at 32, which
		// takes 48 frames. Once the board is empty, the wizard and game-over images are painted
		// into the background and the applet is told.
		if (mState == STATE_SHRINKING_PIECES)
		{
			boolean aCompletelyGone = true;

			for (int aRow = 0; aRow < ROWS; aRow++)
			{
				for (int aCol = 0; aCol < COLS; aCol++)
				{
					Piece aPiece = mBoard[aRow][aCol];
					if (aPiece != null)
					{
						aCompletelyGone = false;
						if (mUpdateCnt%3 == 0)
							aPiece.mShrinkage+=2;
						if (aPiece.mShrinkage >= 32)
							mBoard[aRow][aCol] = null;
					}
				}
			}

			if (aCompletelyGone)
				mState = STATE_GAME_OVER;

			if (mState == STATE_GAME_OVER)
			{
				SexyGraphics g = new SexyGraphics(mBackgroundImage);
				g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_WIZARD], 0, 0);
				g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_GAME_OVER], 88, 32);
				mApplet.GameOver();
			}

			MarkDirty();
		}

		// The discarded piece fades its light and flies along its velocity. SkipMove set the
		// velocity to reach x 27 in 10 frames, so it keeps flying until x falls within 26..28 from
		// its side.
		if (mDiscardingPiece != null)
		{
			MarkDirty();
			mApplet.mSidebar.MarkDirty();
			if (mDiscardingPiece.mLightIntensity > 0.0)
			{
				mDiscardingPiece.mLightIntensity -= .1;
				if (mDiscardingPiece.mLightIntensity < 0.0)
					mDiscardingPiece.mLightIntensity = 0.0;

				mDiscardingPiece.MarkDirty();
			}

			mDiscardingPiece.mFX += mDiscardingPiece.mVelX;
			mDiscardingPiece.mFY += mDiscardingPiece.mVelY;

			mDiscardingPiece.Resize((int) mDiscardingPiece.mFX, (int) mDiscardingPiece.mFY, 48, 48);

			int[] aBits = mDiscardingImage.GetBits();

			if (!((mDiscardingPiece.mVelX > 0 && mDiscardingPiece.mFX < 26) || (mDiscardingPiece.mVelX < 0 && mDiscardingPiece.mFX > 28)))
			{
				// Once the piece reaches the forge, it burns away pixel by pixel
				if (mDiscardingPiece.mShrinkage < 128*32)
				{
					int[] aOrder = new int[32*32];

					for (int i = 0; i < aOrder.length; i++)
					{
						int aBit = aBits[i];

						if ((aBit & 0x000000FF) > 3)
							aBit-=4;
						if ((aBit & 0x0000FF00) > (3<<8))
							aBit-=4<<8;
						if ((aBit & 0x00FF0000) < (0xF8<<16))
							aBit+=8<<16;

						aBits[i] = aBit;
						aOrder[i] = i;
					}

					// Shuffles the pixel order, then moves the first mShrinkage shuffled pixels
					// down one row (top-row pixels are zeroed), so the sprite crumbles downward.
					for (int i = 0; i < aOrder.length; i++)
					{
						int aRand = (int)Math.min(Math.random()*32*32, 32*32 - 1);
						int aSwap = aOrder[i];
						aOrder[i] = aOrder[aRand];
						aOrder[aRand] = aSwap;
					}

					for (int i = 0; i < Math.min(mDiscardingPiece.mShrinkage, aOrder.length); i++)
					{						
						if (aOrder[i] >= 32)
							aBits[aOrder[i]] = aBits[aOrder[i] - 32];
						else
							aBits[aOrder[i]] = 0;
					}

					// Shrinkage grows 40 per frame, so the burn ends after roughly 100 frames at
					// 4096. The piece is pinned at x 27 and sinks by shrinkage / 200, about 20 px
					// in all.
					mDiscardingPiece.mShrinkage += 10*4;

					mDiscardingPiece.mFX = 27;
					mDiscardingPiece.mFY = 194 + mDiscardingPiece.mShrinkage/200;
					mDiscardingPiece.Resize((int) mDiscardingPiece.mFX, (int) mDiscardingPiece.mFY, 48, 48);
					mDiscardingPiece.mVelX = 0;
					mDiscardingPiece.mVelY = 0;
					mDiscardingImage.BitsChanged();
				}
				else
				{
					mWidgetManager.RemoveWidget(mDiscardingPiece);
					mDiscardingPiece = null;
				}
			}
		}

		if (mShowingStars)
		{
			mApplet.mSidebar.MarkDirty();
			MarkDirty();

			mStarDist += 6;
			if (mStarDist > 80)
				mShowingStars = false;
		}

		// After 200 frames, the hilites toggle every 20 frames, 6 times. An even number of toggles
		// leaves them off.
		if (mFirstMove && mUpdateCnt > 200 && mUpdateCnt%20 == 0 && mFirstBlinkCount < 6)
		{
			mShowPossibleMoves = !mShowPossibleMoves;
			MarkDirty();
			mFirstBlinkCount++;
		}

		if (mLavaMoveDelay > 0)
			mLavaMoveDelay--;

		// When the post-discard delay reaches zero, the next piece is dealt and the mouse position
		// is replayed.
		if (mNewPieceDelay > 0)
		{
			mNewPieceDelay--;
			if (mNewPieceDelay == 0)
			{
				NextMove();
				MouseMove(mLastMouseX, mLastMouseY);
				MarkDirty();
			}
		}

		// Labels rise 1 px every other frame, stopping at y 0, and are dropped when their life
		// reaches zero.
		for (Enumeration e = mPointsVector.elements(); e.hasMoreElements();)
		{
			MarkDirty();

			Points aPoints = (Points) e.nextElement();
			if (mUpdateCnt%2 == 0 && aPoints.mY > 0)
				aPoints.mY--;
			aPoints.mLife--;
			if (aPoints.mLife <= 0)
			{
				mPointsVector.removeElement(aPoints);
			}
		}
	}

	/**
	 * ValidMove uses this count so that an empty board accepts any empty cell.
	 */
	int CountPieces()
	{
		int aCount = 0;
		for (int aRow = 0; aRow < ROWS; aRow++)
		{
			for (int aCol = 0; aCol < COLS; aCol++)
			{
				if (mBoard[aRow][aCol] != null)
					aCount++;
			}
		}

		return aCount;
	}

	/**
	 * Each of the 72 cells runs ValidMove, and each call may run CountPieces again. mDraggingPiece
	 * must be non-null here.
	 */
	void DetermineValidMoves()
	{
		for (int aRow = 0; aRow < ROWS; aRow++)
		{
			for (int aCol = 0; aCol < COLS; aCol++)
				mIsValidMove[aRow][aCol] = ValidMove(mDraggingPiece, aCol, aRow, null);
		}
	}

	/**
	 * x is in board pixels. For example, x 100 gives (100 - 21) / 32 = 2; anything left of 21 or
	 * past column 8 (x ≥ 309) gives -1.
	 */
	static int GetColAt(int theX)
	{
		if (theX < 21) return -1;
		int aCol = (theX - 21)/32;
		if (aCol >= COLS) return -1;
		return aCol;
	}

	/**
	 * Same mapping for rows, starting at y 22; anything past row 7 gives -1.
	 */
	static int GetRowAt(int theY)
	{
		if (theY < 22) return -1;
		int aRow = (theY - 22)/32;
		if (aRow >= ROWS) return -1;
		return aRow;
	}

	static int GetColX(int theCol)
	{
		return (theCol*32) + 21;
	}

	static int GetRowY(int theRow)
	{
		return (theRow*32) + 22;
	}

	/**
	 * Checks run in this order: bounds (false, with the code left at MOVE_VALID), bomb needs an
	 * occupied cell, non-bomb needs an empty cell, an empty board accepts, then every orthogonal
	 * neighbour must share color or icon unless either piece is four-way. At least one neighbour
	 * is needed.
	 */
	boolean ValidMove(Piece theDraggingPiece, int theCol, int theRow, int[] theResult)
	{
		if (theResult == null)
		{
			theResult = new int[1];
		}

		theResult[0] = MOVE_VALID;

		if (theCol < 0 || theRow < 0 || theCol >= COLS || theRow >= ROWS)
			return false;

		if (theDraggingPiece.mIsBomb)
		{
			if (mBoard[theRow][theCol] == null)
			{
				theResult[0] = MOVE_BOMB_EMPTY;
				return false;
			}
			else
				return true;
		}

		if (mBoard[theRow][theCol] != null)
		{
			theResult[0] = MOVE_NOT_EMPTY;
			return false;
		}

		if (CountPieces() == 0)
			return true;

		// Offsets are {dx, dy}: right, down, left, up.
		final int[][] aDirs = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};

		boolean aNeighbor = false;

		for (int i = 0; i < aDirs.length; i++)
		{
			int aRow = theRow + aDirs[i][1];
			int aCol = theCol + aDirs[i][0];

			if (aRow >= 0 && aCol >= 0 && aCol < COLS && aRow < ROWS)
			{
				Piece aMatchPiece = mBoard[aRow][aCol];
				if (aMatchPiece != null)
				{
					aNeighbor = true;

					if (!aMatchPiece.mIsFourWay && !theDraggingPiece.mIsFourWay)
					{
						if (theDraggingPiece.mColor != aMatchPiece.mColor &&
							theDraggingPiece.mIcon != aMatchPiece.mIcon)
						{
							theResult[0] = MOVE_NOT_MATCHING;
							return false;
						}
					}
				}
			}
		}

		if (!aNeighbor)
			theResult[0] = MOVE_NOT_TOUCHING;

		return aNeighbor;
	}

	/**
	 * The dragged, discarding and button widgets sit in the manager on their own, so they are
	 * removed together with the board.
	 */
	public void RemovedFromManager(WidgetManager theWidgetManager)
	{
		super.RemovedFromManager(theWidgetManager);
		if (mDraggingPiece != null)
			theWidgetManager.RemoveWidget(mDraggingPiece);

		if (mDiscardingPiece != null)
			theWidgetManager.RemoveWidget(mDiscardingPiece);

		if (mButton1 != null)
			theWidgetManager.RemoveWidget(mButton1);
	}

	/**
	 * In the tutorial, each step forces fixed properties. Otherwise a four-way piece is tried
	 * first, then a bomb, each only when more than 2 pieces are down; failing both, the icon and
	 * color are uniform in [0, mNumIcons) and [0, mNumColors), with Math.min capping the index.
	 */
	Piece MakeRandomPiece()
	{
		Piece aPiece;

		do
		{
			aPiece = new Piece(mApplet);

			if (mInTutorial)
			{
				switch (mTutorialNum)
				{
					case TUTORIAL_CLEAR_ROW:
						aPiece.mColor = 5;
						aPiece.mIcon = 7;
						break;
					case TUTORIAL_BOMB:
						aPiece.mIsBomb = true;
						aPiece.mColor = 7;
						break;
					case TUTORIAL_COOL_FORGE:
						aPiece.mColor = 4;
						aPiece.mIcon = 2;
						break;
					case TUTORIAL_BIG_MATCH:
						aPiece.mColor = 3;
						aPiece.mIcon = 5;
						break;
					case TUTORIAL_FOURWAY:
						aPiece.mIsFourWay = true;
						aPiece.mColor = 7;
						break;
					case TUTORIAL_MORE_PIECES:
						switch (mTutorialPieceNum)
						{
							case 0:
								aPiece.mColor = 1;
								break;
							case 1:
								aPiece.mIcon = 1;
								break;
							case 2:
								aPiece.mColor = 2;
								aPiece.mIcon = 2;
								break;
							case 3:
								aPiece.mColor = 3;
								aPiece.mIcon = 2;
								break;
						}
						break;
				}

			}
			else
			{
				if (Math.random() < mFourwayChance && 
					CountPieces() > 2)
				{
					aPiece.mIsFourWay = true;
					aPiece.mColor = 7;
				}
				else if (Math.random() < mBombChance && 
					CountPieces() > 2)
				{
					aPiece.mIsBomb = true;
					aPiece.mColor = 7;
				}
				else
				{
					aPiece.mIcon = (int)Math.min(Math.random()*mNumIcons, mNumIcons - 1);
					aPiece.mColor = (int)Math.min(Math.random()*mNumColors, mNumColors - 1);
				}
			}

		} while (!mInTutorial && mLastPiece != null &&
			mLastPiece.mColor == aPiece.mColor &&
			mLastPiece.mIcon == aPiece.mIcon);

		mLastPiece = aPiece;

		return aPiece;
	}

	/**
	 * The row-clear tutorial accepts only column 8 of row 5, the one gap in the scripted row.
	 */
	void MakeMove(Piece theDraggingPiece, int theCol, int theRow)
	{
		if (mInTutorial && mTutorialNum == TUTORIAL_CLEAR_ROW)
		{
			if (theRow != 5 || theCol != 8)
			{
				mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_WRONG_PLACE], mApplet.mStrings.mStrings[Constants.STRING_WONT_MAKE_ROW], mApplet.mStrings.mStrings[Constants.STRING_OK]);
				return;
			}
		}

		mNoSkipCount++;
		mShowPossibleMoves = false;
		mFirstMove = false;

		boolean aCheckWin = false;

		mApplet.mTotalMoveCount++;

		// A bomb removes the target piece but keeps its gold, then triggers the star burst, a
		// 25-frame shake and the removal of its own widget.
		if (theDraggingPiece.mIsBomb)
		{
			mBoard[theRow][theCol] = null;

			mShowingStars = true;
			mStarX = GetColX(theCol) + 15;
			mStarY = GetRowY(theRow) + 15;
			mStarDist = 0;

			ShakeBoard(3, 25);

			mApplet.PlaySound(Res.SOUND_EXPLODE);
			mWidgetManager.RemoveWidget(mDraggingPiece);
		}
		else
		{
			boolean aConverting = false;
			mRowConvert = -1;
			mColConvert = -1;

			// Read before PutPiece, which sets the flag: landing on an already-gold cell pays the
			// small gold table instead.
			boolean aGold = mIsGold[theRow][theCol];
			PutPiece(theDraggingPiece, theCol, theRow);

			final int[][] aDirs = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
			int aNeighbors = 0;
			for (int i = 0; i < aDirs.length; i++)
			{
				int aRow = theRow + aDirs[i][1];
				int aCol = theCol + aDirs[i][0];

				if (aRow >= 0 && aCol >= 0 && aCol < COLS && aRow < ROWS)
				{
					if (mBoard[aRow][aCol] != null)
						aNeighbors++;
				}
			}

			// Indexed by neighbour count, 0 to 4. For example, 2 neighbours completing a row pays
			// 30 + 100 = 130, or 4 + 10 = 14 on a gold cell.
			int[] aOrigPoints = {10, 10, 30, 60, 100};
			int[] aGoldPoints = {2, 2, 4, 6, 8};

			int aScoreAdd = aOrigPoints[aNeighbors];
			int aGoldScoreAdd = aGoldPoints[aNeighbors];

			boolean aRowClear = true;

			for (int aCol = 0; aCol < COLS; aCol++)
			{
				if (mBoard[theRow][aCol] == null)
					aRowClear = false;
			}

			if (aRowClear)
			{
				aConverting = true;
				mRowConvert = theRow;
				aScoreAdd += 100;
				aGoldScoreAdd += 10;
			}

			boolean aColClear = true;

			for (int aRow = 0; aRow < ROWS; aRow++)
			{
				if (mBoard[aRow][theCol] == null)
					aColClear = false;
			}

			if (aColClear)
			{
				aConverting = true;
				mColConvert = theCol;
				aScoreAdd += 100;
				aGoldScoreAdd += 10;
			}

			// Filling a row and a column at once adds 300 (gold: 30) on top of both line bonuses.
			if (aRowClear && aColClear)
			{
				aScoreAdd += 300;
				aGoldScoreAdd += 30;
			}

			if (aGold)
				aScoreAdd = aGoldScoreAdd;

			// Compound assignment truncates to int; for example, 30 with a multiplier of 0.5
			// becomes 15.
			aScoreAdd *= mPointsMult;

			mPoints += aScoreAdd;

			Points aPoints = new Points(mApplet, aScoreAdd, theDraggingPiece.mX + 15, theDraggingPiece.mY - 8);
			mPointsVector.addElement(aPoints);

			// mSkipCount is set to 1 so that the decrement below brings it to 0, which means a
			// line conversion empties the discard level.
			if (aConverting)
			{
				mApplet.PlaySound(Res.SOUND_GOLDIFY);
				mState = STATE_CONVERTING;
				mConvertDir = 1;
				mConvertNum = 0;
				mSkipCount = 1;
			}
			else
			{
				aCheckWin = true;
			}
		}

		MarkDirty();
		mApplet.PlaySound(Res.SOUND_PIECE_DOWN);

		if (mSkipCount > 0)
		{
			mApplet.PlaySound(Res.SOUND_LAVA_DOWN);
			mSkipCount--;
		}

		mApplet.mSidebar.MarkDirty();

		// Queues the cell so that the next Draw paints the new piece into the background.
		mDirtySquares.addElement(new Point(theCol, theRow));

		if (mInTutorial)
		{
			// Most tutorial steps advance after a single placement; the more-pieces step waits for
			// 4 placements.
			mTutorialPieceNum++;
			switch (mTutorialNum)
			{
				case TUTORIAL_FIRST_PIECE:
				case TUTORIAL_COOL_FORGE:
				case TUTORIAL_FOURWAY:
				case TUTORIAL_BOMB:
				case TUTORIAL_BIG_MATCH:
					NextTutorial();
					break;

				case TUTORIAL_MORE_PIECES:
					if (mTutorialPieceNum == 4)
					{
						NextTutorial();
					}
					else
					{
						NextMove();
					}
					break;

				default:
					NextMove();
					break;
			}
		}
		else
		{
			NextMove();
		}

		// Runs after the next piece is dealt, because CheckWin turns the held piece into a hidden
		// four-way piece.
		if (aCheckWin)
		{
			CheckWin();
		}
	}

	/**
	 * The board is complete when every cell is gold. The bonus is (1000 + 250 × boards cleared) ×
	 * multiplier, e.g. 1500 with 2 boards at ×1.0.
	 */
	boolean CheckWin()
	{
		boolean aBoardComplete = true;
		for (int aRow = 0; aRow < ROWS; aRow++)
		{
			for (int aCol = 0; aCol < COLS; aCol++)
			{
				if (!mIsGold[aRow][aCol])
				{
					aBoardComplete = false;
				}
			}
		}
		if (aBoardComplete)
		{
			mPoints += (int) ((1000 + 250*mBoardsCleared)*mPointsMult);
			ClearBoard();
			mDraggingPiece.mColor = 7;
			mDraggingPiece.mIsBomb = false;
			mDraggingPiece.mIsFourWay = true;
			mDraggingPiece.SetVisible(false);
		}

		return aBoardComplete;
	}

	/**
	 * The piece leaves the widget manager and is drawn only through the background from then on.
	 * Its cell turns gold, and it is resized to the 32 px cell.
	 */
	void PutPiece(Piece thePiece, int theCol, int theRow)
	{
		if (mWidgetManager != null)
			mWidgetManager.RemoveWidget(thePiece);

		mIsGold[theRow][theCol] = true;
		mBoard[theRow][theCol] = thePiece;
		thePiece.mInvisible = false;
		thePiece.mShrinkage = 0;
		thePiece.mLightIntensity = 0.0;
		thePiece.mCol = theCol;
		thePiece.mRow = theRow;
		thePiece.Resize(GetColX(theCol), GetRowY(theRow), 32, 32);
	}

	/**
	 * Repaints every cell into the background image.
	 */
	void RedrawBackground()
	{
		for (int aRow = 0; aRow < ROWS; aRow++)
			for (int aCol = 0; aCol < COLS; aCol++)
				RedrawBackground(aCol, aRow);
	}

	/**
	 * Clips to the cell, then stacks the backdrop, the gold overlay and the piece. The piece is
	 * skipped when invisible or while pieces are shrinking, because Draw paints them live then.
	 */
	void RedrawBackground(int theCol, int theRow)
	{
		SexyGraphics g = new SexyGraphics(mBackgroundImage);

		g.ClipRect(GetColX(theCol), GetRowY(theRow), 32, 32);
		g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BACKGROUND], 0, 0);

		if (mIsGold[theRow][theCol])
			g.DrawImage(mApplet.mRes.mBoardGoldImage, 0, 0);

		Piece aPiece = mBoard[theRow][theCol];
		if (aPiece != null && !aPiece.mInvisible &&
			mState != STATE_SHRINKING_PIECES)
		{
			DrawPiece(g, aPiece);
		}
	}

	/**
	 * Advances one step, repaints the whole backdrop, sets up the step's board and text box,
	 * redraws occupied or gold cells, and then either deals a piece or shows the Next image.
	 */
	void NextTutorial()
	{
		mTutorialNum++;

		// Pending cells are dropped because the whole background is rebuilt below.
		mDirtySquares.removeAllElements();

		mApplet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		SexyGraphics g = new SexyGraphics(mBackgroundImage);
		g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BACKGROUND], 0, 0);

		boolean aShowDialog = false;
		String aText = "";

		switch (mTutorialNum)
		{
			case TUTORIAL_FIRST_PIECE:
			{
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_1];

				aShowDialog = false;
				Piece aPiece = new Piece(mApplet);
				aPiece.mIsFourWay = true;
				PutPiece(aPiece, 4, 5);
				break;
			}

			case TUTORIAL_FIRST_PIECE_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_1_NEXT];
				aShowDialog = true;
				break;

			case TUTORIAL_MORE_PIECES:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_2];
				break;

			case TUTORIAL_MORE_PIECES_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_2_NEXT];
				aShowDialog = true;
				break;

			// Fills columns 0 to 7 of row 5, so that a piece at column 8 completes the row.
			case TUTORIAL_CLEAR_ROW:
			{
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_3];

				ResetBoard();
				int[] aColArray = {3, 3, 3, 4, 4, 5, 5, 5};
				int[] aIconArray = {4, 2, 3, 3, 4, 4, 5, 6};
				for (int i = 0; i < 8; i++)
				{
					Piece aPiece = new Piece(mApplet);
					aPiece.mColor = aColArray[i];
					aPiece.mIcon = aIconArray[i];
					PutPiece(aPiece, i, 5);
				}
				break;
			}

			case TUTORIAL_CLEAR_ROW_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_3_NEXT];
				aShowDialog = true;
				break;

			case TUTORIAL_USE_FORGE:
			{
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_4];

				ResetBoard();
				Piece aPiece = new Piece(mApplet);
				aPiece.mColor = 2;
				aPiece.mIcon = 2;
				PutPiece(aPiece, 4, 6);
				break;
			}

			case TUTORIAL_COOL_FORGE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_4B];
				break;

			case TUTORIAL_FORGE_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_4_NEXT];
				aShowDialog = true;
				break;

			case TUTORIAL_BIG_MATCH:
			{
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_5];

				ResetBoard();
				// Map entry [r][c] goes to board column c + 2, row r + 4; an icon of -1 leaves the
				// cell empty. Row 6 is then gilded across the full width.
				int[][] aColMap = {{1, -1, 4, 2, 0},
							{0, 3, 3, 5, -1},
							{-1, 1, -1, 3, 2},
							{2, 1, -1, 6, 4}};
				int[][] aIconMap = {{0, -1, 1, 2, 6},
							{2, 2, 0, 7, -1},
							{-1, 5, -1, 5, 4},
							{4, 2, -1, 3, 3}};

				for (int aRow = 0; aRow < aColMap.length; aRow++)
				{
					for (int aCol = 0; aCol < aColMap[aRow].length; aCol++)
					{
						if (aIconMap[aRow][aCol] != -1)
						{
							Piece aPiece = new Piece(mApplet);
							aPiece.mColor = aColMap[aRow][aCol];
							aPiece.mIcon = aIconMap[aRow][aCol];
							PutPiece(aPiece, aCol + 2, aRow + 4);
						}
					}
				}

				for (int aCol = 0; aCol < COLS; aCol++)
					mIsGold[6][aCol] = true;
	
				break;
			}

			case TUTORIAL_BIG_MATCH_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_5_NEXT];
				aShowDialog = true;
				break;

			case TUTORIAL_FOURWAY:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_6];
				break;

			case TUTORIAL_BOMB:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_6B];
				break;

			case TUTORIAL_BOMB_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_6_NEXT];
				aShowDialog = true;
				break;

			case TUTORIAL_DONE:
				aText = mApplet.mStrings.mStrings[Constants.STRING_TUT_7];

				ResetBoard();

				mApplet.TutorialOver();
				break;
		}

		g.SetFont(mTutorialFont);

		String aCurLine = "";
		Vector aLines = new Vector();
		int aPos = 0;

		// Word-wrap the tutorial text to 200 pixels
		for (aPos = 0; aPos < aText.length();)
		{
			int aWordStart = aPos;
			while (aWordStart < aText.length() && aText.charAt(aWordStart) == ' ')
				aWordStart++;

			int aNextSpace = aText.indexOf(" ", aWordStart);
			if (aNextSpace == -1)
				aNextSpace = aText.length();

			String aPiece = aCurLine + aText.substring(aPos, aNextSpace);
			if (g.GetFont().StringWidth(aPiece) > 200)
			{
				aLines.addElement(aCurLine);
				aCurLine = aText.substring(aWordStart, aNextSpace);
			}
			else
			{
				aCurLine = aPiece;
			}

			aPos = aNextSpace;
		}

		if (!aCurLine.equals(""))
			aLines.addElement(aCurLine);

		g.SetColor(Color.black);
		// The box is 16 px plus 14 px per line tall; lines start at x 96 with baselines 14 px
		// apart.
		g.FillRect(32, 26, mWidth - 56, 16 + aLines.size()*14);

		g.SetColor(new Color(0xFF, 0xDC, 0x96));
		for (int i = 0; i < aLines.size(); i++)
		{
			g.DrawString((String) aLines.elementAt(i), 32 + 32 + 32, 44 + i*14);
		}

		g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_WIZARD], 0, 0);

		mTutorialPieceNum = 0;

		for (int aRow = 0; aRow < ROWS; aRow++)
			for (int aCol = 0; aCol < COLS; aCol++)
				if (mBoard[aRow][aCol] != null || mIsGold[aRow][aCol])
					RedrawBackground(aCol, aRow);

		if (aShowDialog)
		{
			g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_NEXT], mWidth - 8 - 128, mHeight - 32 - 32);
		}

		// Dialog steps and the final step hold no piece; every other step deals the next one.
		if (mTutorialNum == TUTORIAL_DONE || aShowDialog)
		{
			mDraggingPiece = null;
		}
		else
		{
			NextMove();
		}

		mHasNextButton = aShowDialog;
	}

	/**
	 * The shake offset moves everything drawn here and is undone at the end.
	 */
	public void Draw(SexyGraphics g)
	{
		if (mShaking)
			g.Translate(mShakeOffsetX, mShakeOffsetY);

		// Queued cells must go into the background before it is copied below.
		while (mDirtySquares.size() > 0)
		{
			Point aPoint = (Point) mDirtySquares.firstElement();
			RedrawBackground(aPoint.x, aPoint.y);
			mDirtySquares.removeElementAt(0);
		}

		g.SetColor(new Color(0, 0, 0));
		g.FillRect(mWidth - 1, 0, 1, mHeight);

		g.DrawImage(mBackgroundImage, 0, 0);

		// The level is boards cleared + skill bias + 1, and the gem is drawn only above level 1.
		if (mBoardsCleared + mSkillBias > 0)
		{
			String aLevelText = "" + (mBoardsCleared + mSkillBias + 1);
			g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_LEVEL_GEM], mWidth - 28, 0);
			g.SetFont(mLevelFont);
			int aStrWidth = g.GetFont().StringWidth(aLevelText);
			g.SetColor(new Color(0xFF, 0xFF, 0xFF));
			g.DrawString(aLevelText, mWidth - 13 - aStrWidth/2, 18);
		}

		// Shrinking pieces are kept out of the background (see RedrawBackground), so they are
		// painted here each frame.
		if (mState == STATE_SHRINKING_PIECES)
		{
			for (int aRow = 0; aRow < ROWS; aRow++)
			{
				for (int aCol = 0; aCol < COLS; aCol++)
				{
					Piece aPiece = mBoard[aRow][aCol];
					if (aPiece != null)
						DrawPiece(g, aPiece);

				}
			}
		}

		// The cell hilite appears only while dragging a visible piece with no shake running.
		boolean aShowPieces = mDraggingPiece != null && !mDraggingPiece.mInvisible && 
			!mShaking && mState == STATE_DRAGGING;

		if (mDraggingPiece != null && !mDraggingPiece.mIsBomb)
		{
			// Uses the cached validity grid, with the gold variant on gold cells; bombs get no
			// hints.
			if (mShowPossibleMoves)
			{
				for (int aRow = 0; aRow < ROWS; aRow++)
				{
					for (int aCol = 0; aCol < COLS; aCol++)
					{
						if (mIsValidMove[aRow][aCol])
						{
							SexyImage aHiliteImage = mApplet.mRes.mBoardHiliteImage;
							if (mIsGold[aRow][aCol])
							{
								aHiliteImage = mApplet.mRes.mBoardGoldHiliteImage;
							}

							SexyGraphics g2 = new SexyGraphics(g);
							g2.ClipRect(GetColX(aCol), GetRowY(aRow), 32, 32);
							g2.DrawImage(aHiliteImage, 0, 0);
						}
					}
				}
			}
		}

		if (mHiliteCol != -1)
		{
			if (aShowPieces)
			{
				SexyImage aHiliteImage = mApplet.mRes.mBoardHiliteImage;
				if (mIsGold[mHiliteRow][mHiliteCol])
					aHiliteImage = mApplet.mRes.mBoardGoldHiliteImage;

				SexyGraphics g2 = new SexyGraphics(g);
				g2.ClipRect(GetColX(mHiliteCol), GetRowY(mHiliteRow), 32, 32);
				g2.DrawImage(aHiliteImage, 0, 0);
			}
		}

		// aRight is the diagonal distance from the bottom-left cell. A gold cell glows while
		// mSunPosition - 2·aRight is in 0..5: cell (0, 7) glows in frames 0 to 5, and cell (8, 0),
		// with aRight 15, glows in frames 30 to 35. The image shifts left 32 px per step, so the
		// clip shows a new slice each frame.
		if (mShowingSun)
		{
			for (int aRow = 0; aRow < ROWS; aRow++)
			{
				for (int aCol = 0; aCol < COLS; aCol++)
				{
					if (mIsGold[aRow][aCol])
					{
						int aRight = aCol + (ROWS - 1 - aRow);
						int aRelPos = mSunPosition - 2*aRight;

						if (aRelPos >= 0 && aRelPos < 6)
						{
							SexyGraphics g2 = new SexyGraphics(g);
							g2.ClipRect(GetColX(aCol), GetRowY(aRow), 32, 32);
							g2.SetDrawMode(1);
							g2.DrawImage(mApplet.mRes.mImages[Res.IMAGE_GOLD_RIPPLE], GetColX(aCol) - aRelPos*32, GetRowY(aRow));
							g2.SetDrawMode(0);
							Piece aPiece = mBoard[aRow][aCol];
							if (aPiece != null)
								DrawPiece(g, aPiece);
						}
					}
				}
			}
		}

		SexyGraphics g2 = new SexyGraphics(g);
		g2.ClipRect(0, 0, mWidth, mHeight);
		if (mState == STATE_CONVERTING)
		{
			for (int i = 0; i < 2; i++)
			{
				if (((i == 0 && mColConvert == -1) || (i == 1 && mRowConvert == -1)))
				{
					continue;
				}

				int x, y, width, height;
				if (i == 0)
				{
					x = GetColX(mColConvert);
					y = GetRowY(0);
					width = 32;
					height = ROWS*32;
				}
				else
				{
					x = GetColX(0);
					y = GetRowY(mRowConvert);
					width = COLS*32;
					height = 32;
				}
				// Brightness scales with mConvertNum / 75, capped at 255. At 50 the color is (170,
				// 133, 42); at 100 it is (255, 255, 85).
				int aRed = Math.min(0xFF*mConvertNum/75, 0xFF);
				int aGreen = Math.min(0xC8*mConvertNum/75, 0xFF);
				int aBlue = Math.min(0x40*mConvertNum/75, 0xFF);
				g2.SetColor(new Color(aRed, aGreen, aBlue));
				g2.SetDrawMode(1);
				g2.FillRect(x, y, width, height);
				g2.SetDrawMode(0);
			}
		}
		else if (mState == STATE_CLEARING_PIECES || mState == STATE_RESETTING_BOARD)
		{
			int aRed = Math.min(0xFF*mConvertNum/75, 0xFF);
			int aGreen = Math.min(0xC8*mConvertNum/75, 0xFF);
			int aBlue = Math.min(0x40*mConvertNum/75, 0xFF);
			Color aColor = new Color(aRed, aGreen, aBlue);

			for (int aRow = 0; aRow < ROWS; aRow++)
			{
				for (int aCol = 0; aCol < COLS; aCol++)
				{
					if (mIsClearing[aRow][aCol])
					{
						g2.SetDrawMode(1);
						g2.SetColor(aColor);
						g2.FillRect(GetColX(aCol), GetRowY(aRow), 32, 32);
						g2.SetDrawMode(0);
					}
				}
			}
		}

		// Eight rays: four axes and four diagonals at 0.35. Alpha is 8 × (80 - distance) capped at
		// 255, so at a distance of 72 it is 64.
		if (mShowingStars)
		{
			double[][] aDirs = {{1.0, 0.0}, {0.0, 1.0}, {-1.0, 0.0}, {0.0, -1.0},
							{0.35, 0.35}, {-0.35, 0.35}, {-0.35, -0.35}, {0.35, -0.35}};

			for (int i = 0; i < aDirs.length; i++)
			{
				int x = mStarX + (int) (aDirs[i][0]*mStarDist);
				int y = mStarY + (int) (aDirs[i][1]*mStarDist);
				int aAlpha = Math.min(8*(80 - mStarDist), 0xFF);

				g.SetColorizeImages(true);
				g.SetColor(new SexyColor(0xFF, 0xFF, 0xFF, aAlpha));
				g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_STAR], x - 12, y - 10);
				g.SetColorizeImages(false);
			}
		}

		for (Enumeration e = mPointsVector.elements(); e.hasMoreElements();)
		{
			Points aPoints = (Points) e.nextElement();
			aPoints.Draw(g2);
		}

		// The stats are drawn 25 times at x and y offsets from -2 to 2. Only the final pass, at
		// index 4 (offset 0, 0), uses colors, so the black passes form an outline. For example,
		// 125 seconds prints as 2:05.
		if (mState == STATE_GAME_OVER)
		{
			Rectangle r = new Rectangle(32/2, 32/2, mWidth - 32, mHeight - 32);

			int[] aXArray = {-2, -1, 1, 2, 0};

			for (int aRow = 0; aRow < 5; aRow++)
			{
				for (int aCol = 0; aCol < 5; aCol++)
				{
					g.SetFont(mGameStatsFont);

					if (aCol == 4 && aRow == 4)
					{
						g.SetColor(new Color(255, 160, 60));
					}
					else
					{
						g.SetColor(Color.black);
					}

					int aYStart = 90;

					DrawColumn(g, r, aXArray[aCol], aYStart + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_TOTAL_GAME_TIME], (mGameLengthSec/60) + ":" + ((mGameLengthSec%60)/10) + "" + ((mGameLengthSec%60)%10));
					DrawColumn(g, r, aXArray[aCol], aYStart + 20 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_BOARDS_CLEARED], "" + mBoardsCleared);
					DrawColumn(g, r, aXArray[aCol], aYStart + 40 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_LONGEST_RUN], "" + mHighestNoSkipCount);

					int aOfs = 2;
					// In doScore mode 2 the high score is shown when known, in mode 0 the final
					// score; in other modes aOfs stays 2 and neither line is drawn.
					if (mApplet.doScore == 2)
					{
						if (mApplet.mHighScore != -1)
							DrawColumn(g, r, aXArray[aCol], aYStart + 60 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_HIGH_SCORE], "" + mApplet.mHighScore);
						aOfs += 20;
					}
					else if (mApplet.doScore == 0)
					{
						DrawColumn(g, r, aXArray[aCol], aYStart + 60 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_FINAL_SCORE], "" + mPoints);
						aOfs += 20;
					}

					if (aCol == 4 && aRow == 4)
					{
						g.SetColor(new Color(0xfc, 100, 52));
					}

					DrawCentered(g, r, aXArray[aCol], aYStart + 60 + aOfs + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_RANKING]);
					g.SetFont(mRankingFont);

					if (aCol == 4 && aRow == 4)
						g.SetColor(new Color(250, 187, 102));

					DrawCentered(g, r, aXArray[aCol], aYStart + 80 + aOfs + aXArray[aRow], mRankName);

					g.SetFont(mGameStatsFont);

					if (aCol == 4 && aRow == 4)
						g.SetColor(Color.white);
					else
						g.SetColor(Color.black);

					if (mApplet.mOtherButton != null)
					{
						if (mApplet.mOtherButton.mId != 30)
							DrawCentered(g, r, aXArray[aCol], aYStart + 116 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_UPLOAD_SCORE]);
					}

					// Button rectangles are in applet coordinates, so mX and mY are subtracted. Id
					// 50 is labelled Yes, 51 No, and any other id Play Again.
					for (Enumeration e = mApplet.mButtons.elements(); e.hasMoreElements();)
					{
						Button aButton = (Button) e.nextElement();
						int aStringNum = aButton.mId == 50 ? Constants.STRING_YES : aButton.mId == 51 ? Constants.STRING_NO : Constants.STRING_PLAY_AGAIN;
						DrawCentered(g, new Rectangle(aButton.x - mX, aButton.y - mY, aButton.width, aButton.height), aXArray[aCol], 4 + aXArray[aRow], mApplet.mStrings.mStrings[aStringNum]);
					}
				}
			}
		}
		else if (mState == STATE_BOARD_COMPLETED)
		{
			// Same 25-pass outline scheme as the game-over screen, with the level shown as an
			// ordinal.
			Rectangle r = new Rectangle(32/2, 32/2, mWidth - 32, mHeight - 32);

			int[] aXArray = {-2, -1, 1, 2, 0};

			for (int aRow = 0; aRow < 5; aRow++)
			{
				for (int aCol = 0; aCol < 5; aCol++)
				{
					g.SetColor(Color.black);

					g.SetFont(mBigBoardClearFont);

					if (aCol == 4 && aRow == 4)
						g.SetColor(new Color(255, 220, 96));

					DrawCentered(g, r, aXArray[aCol], 16 + aXArray[aRow], "" + (mBoardsCleared + mSkillBias + 1) + Strings.OrderSuffix(mBoardsCleared + mSkillBias + 1) + " " + mApplet.mStrings.mStrings[Constants.STRING_BOARD_CLEARED]);
					g.SetFont(mGameStatsFont);

					if (aCol == 4 && aRow == 4)
						g.SetColor(new Color(255, 160, 60));

					int aYStart = 60;

					DrawColumn(g, r, aXArray[aCol], aYStart + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_CURRENT_GAME_TIME], (mGameLengthSec/60) + ":" + ((mGameLengthSec%60)/10) + "" + ((mGameLengthSec%60)%10));
					DrawColumn(g, r, aXArray[aCol], aYStart + 20 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_BOARDS_CLEARED], "" + (mBoardsCleared + 1));
					DrawColumn(g, r, aXArray[aCol], aYStart + 40 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_LONGEST_RUN], "" + mHighestNoSkipCount);
					DrawColumn(g, r, aXArray[aCol], aYStart + 60 + aXArray[aRow], mApplet.mStrings.mStrings[Constants.STRING_CURRENT_SCORE], "" + mPoints);

					if (aCol == 4 && aRow == 4)
						g.SetColor(new Color(252, 100, 52));

					String aS1 = mApplet.mStrings.mStrings[Constants.STRING_CURRENT_RANKING];
					String aS2 = mApplet.mStrings.mStrings[Constants.STRING_NEXT_RANKING];

					DrawColumn(g, r, aXArray[aCol], aYStart + 100 + aXArray[aRow], aS1, aS2);

					int aS1Width = g.GetFont().StringWidth(aS1);
					int aS2Width = g.GetFont().StringWidth(aS2);

					g.SetFont(mSmallRankingFont);

					if (aCol == 4 && aRow == 4)
						g.SetColor(new Color(250, 187, 102));

					// The rank name drops to smaller fonts until it fits in 168 px (24 × 7),
					// trying the small ranking font, then the stats font, then the tiny font.
					int aRankNameWidth = g.GetFont().StringWidth(mRankName);
					if (aRankNameWidth > 24*7)
					{
						g.SetFont(mGameStatsFont);
						aRankNameWidth = g.GetFont().StringWidth(mRankName);
						if (aRankNameWidth > 24*7)
						{
							g.SetFont(mTinyRankFont);

							aRankNameWidth = g.GetFont().StringWidth(mRankName);
						}
					}

					g.DrawString(mRankName, r.x + 16 + Math.max(0, ((aS1Width - aRankNameWidth)/2)) + aXArray[aCol], r.y + aYStart + 120 + aXArray[aRow] + g.GetFont().GetAscent());

					// A next-rank target of 0 means the top cutoff is reached, so a dash is shown.
					// The number is centred under its heading but clamped to stay 16 px inside the
					// right edge.
					String aNextRankPointsStr = mNextRankPoints != 0 ? "" + mNextRankPoints : "-";
					int aNextRankPointsWidth = g.GetFont().StringWidth(aNextRankPointsStr);
					g.DrawString(aNextRankPointsStr, r.x + aXArray[aCol] + Math.min(r.width - aS2Width - 16 + ((aS2Width - aNextRankPointsWidth)/2), r.width - aNextRankPointsWidth - 16), r.y + aYStart + 120 + aXArray[aRow] + g.GetFont().GetAscent());
				}
			}
		}

		if (mShaking)
			g.Translate(-mShakeOffsetX, -mShakeOffsetY);
	}

	/**
	 * Hides the held piece when the mouse leaves, and marks dirty only on the change.
	 */
	public void MouseLeave()
	{
		if (mDraggingPiece == null)
		{
			return;
		}
		
		if (!mDraggingPiece.mInvisible)
		{
			MarkDirty();
			mDraggingPiece.mInvisible = true;
		}
	}

	/**
	 * True when a visible held piece has its x at 16 or less.
	 */
	boolean DraggingOverSideBar()
	{
		if (mDraggingPiece != null && !mDraggingPiece.mInvisible)			
		{
			if (mDraggingPiece.mX <= 2*8)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Hit box of 114×43 px at the corner where NextTutorial draws the Next image.
	 */
	boolean InNextButton(int x, int y)
	{
		if (x >= mWidth - 8 - 128 && y >= mHeight - 32 - 32 && x < mWidth - 8 - 128 + 114 && y < mHeight - 32 - 32 + 43)
			return true;
		else
			return false;
	}

	/**
	 * Button numbers above 0 place or query; any other number discards the piece.
	 */
	public void MouseDown(int x, int y, int theBtnNum)
	{
		if (theBtnNum > 0)
		{
			// The plain Buttons of the game-over screen lie over the board, in applet coordinates.
			for (int i = 0; i < mApplet.mButtons.size(); i++)
			{
				Button aButton = (Button) mApplet.mButtons.elementAt(i);
				if (aButton.contains(x + mX, y + mY))
				{
					mApplet.ButtonPress(aButton.mId);
					mApplet.ButtonDepress(aButton.mId);
					return;
				}
			}

			if (mHasNextButton && InNextButton(x, y))
			{
				NextTutorial();
				return;
			}

			if (mDraggingPiece == null || mState != STATE_DRAGGING)
			{
				return;
			}

			// Refreshes the cursor before the drop is validated against the piece's current cell.
			MouseMove(x, y);

			int[] aResult = new int[1];

			if (ValidMove(mDraggingPiece, mDraggingPiece.mCol, mDraggingPiece.mRow, aResult))
			{
				if (mDraggingPiece.mCol >= 0 && mDraggingPiece.mCol < COLS &&
					mDraggingPiece.mRow >= 0 && mDraggingPiece.mRow < ROWS)
				{
					MakeMove(mDraggingPiece, mDraggingPiece.mCol, mDraggingPiece.mRow);
				}
				MouseMove(x, y);
				MarkDirty();
			}
			else
			{
				// Each failure explains itself only in the tutorial; the bad-move sound plays in
				// every case, including when the cell is off the grid.
				if (aResult[0] == MOVE_NOT_MATCHING)
				{
					if (mInTutorial)
						mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_INVALID_MOVE], mApplet.mStrings.mStrings[Constants.STRING_ADJACENT_ERROR], mApplet.mStrings.mStrings[Constants.STRING_OK]);
				}
				else if (aResult[0] == MOVE_NOT_TOUCHING)
				{
					if (mInTutorial)
						mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_INVALID_MOVE], mApplet.mStrings.mStrings[Constants.STRING_NEED_NEIGHBORS], mApplet.mStrings.mStrings[Constants.STRING_OK]);
				}
				else if (aResult[0] == MOVE_NOT_EMPTY)
				{
					if (mInTutorial)
						mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_INVALID_MOVE], mApplet.mStrings.mStrings[Constants.STRING_ALREADY_HAS_SYMBOL], mApplet.mStrings.mStrings[Constants.STRING_OK]);
				}
				else if (aResult[0] == MOVE_BOMB_EMPTY)
				{
					if (mInTutorial)
						mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_INVALID_MOVE], mApplet.mStrings.mStrings[Constants.STRING_CLICK_TO_REMOVE], mApplet.mStrings.mStrings[Constants.STRING_OK]);
				}

				mApplet.PlaySound(Res.SOUND_BAD);
			}
		}
		else
		{
			Discard();
		}
	}

	/**
	 * The held piece is its own widget, so it has to join the manager whenever the board does.
	 */
	public void AddedToManager(WidgetManager theWidgetManager)
	{
		super.AddedToManager(theWidgetManager);
		if (mDraggingPiece != null)
			theWidgetManager.AddWidget(mDraggingPiece);
	}

	/**
	 * With L = skill bias + boards cleared: colors = 5 + L / 3 (capped at 9), icons = 8 + L
	 * (capped at 22), and bomb and four-way chance = 0.035 - 0.005L, floored at 0. For example, L
	 * 3 gives 6 colors, 11 icons and 0.02.
	 */
	void SetBoardVars()
	{
		mNumColors = Math.min(5 + (mSkillBias + mBoardsCleared)/3, 9);
		mNumIcons = Math.min(8 + mSkillBias + mBoardsCleared, 22);
		mBombChance = Math.max(0.035 - (mSkillBias + mBoardsCleared)*.005, 0);
		mFourwayChance = mBombChance;

		System.out.println("Colors: " + mNumColors);
		System.out.println("Icons: " + mNumIcons);
		System.out.println("Bomb Chance: " + mBombChance);
		System.out.println("Grey Tile Chance: " + mFourwayChance);
	}

	/**
	 * Skill levels 1 to 3 set the multiplier to 0.5, 1.0 or 2.0; any other level keeps 1.0. Skill
	 * 0 (tutorial) gives a bias of -3, which makes L start at -3.
	 */
	public Board(Alchemy theApplet)
	{
		mApplet = theApplet;

		switch (mApplet.mSkillLevel)
		{
			case 1:
				mPointsMult = 0.5;
				break;
			case 2:
				mPointsMult = 1.0;
				break;
			case 3:
				mPointsMult = 2.0;
				break;
		}

		mGameStartTime = System.currentTimeMillis();

		mTinyRankFont = mApplet.CreateFont("SansSerif", Font.BOLD, 12);
		mGameStatsFont = mApplet.CreateFont("SansSerif", Font.BOLD, 14);
		mRankingFont = mApplet.CreateFont("SansSerif", Font.BOLD, 22);
		mSmallRankingFont = mApplet.CreateFont("SansSerif", Font.BOLD, 18);
		mBigBoardClearFont = mApplet.CreateFont("SansSerif", Font.BOLD, 24);
		mTutorialFont = mApplet.CreateFont("SansSerif", Font.PLAIN, 12);
		mLevelFont = mApplet.CreateFont("SansSerif", Font.BOLD, 14);

		mBackgroundImage = new SexyImage();
		mBackgroundImage.Create(330, 298);
		SexyGraphics g = new SexyGraphics(mBackgroundImage);
		g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_BACKGROUND], 0, 0);

		mSkillBias = (mApplet.mSkillLevel - 1)*3;
		SetBoardVars();

		// On the welcome screen the board shows only the image and no pieces.
		if (mApplet.mState == Alchemy.STATE_WELCOME)
		{
			g.DrawImage(mApplet.mRes.mImages[Res.IMAGE_WIZARD], 112, 32);
		}
		else
		{
			// The tutorial starts at step -1 so that NextTutorial moves to step 0. Normal play
			// instead starts with a gold four-way piece at column 4, row 3.
			if (mApplet.mSkillLevel == 0)
			{
				mInTutorial = true;
				mTutorialNum = -1;
				NextTutorial();
			}
			else
			{
				Piece aPiece = new Piece(mApplet);
				aPiece.mRow = 3;
				aPiece.mCol = 4;
				aPiece.Resize(GetColX(aPiece.mCol), GetRowY(aPiece.mRow), 32, 32);
				aPiece.mIsFourWay = true;
				mBoard[aPiece.mRow][aPiece.mCol] = aPiece;
				mIsGold[aPiece.mRow][aPiece.mCol] = true;
				RedrawBackground(aPiece.mCol, aPiece.mRow);
			}

			NextMove();	
		}
	}

	/**
	 * Scans the cutoffs from the top down. Each cutoff above the score becomes mNextRankPoints,
	 * which leaves the smallest one above it; at the top rank the value stays 0.
	 */
	void GetGameStats()
	{
		if (mNoSkipCount > mHighestNoSkipCount)
			mHighestNoSkipCount = mNoSkipCount;

		mGameLengthSec = (int) (System.currentTimeMillis() - mGameStartTime)/1000;

		mNextRankPoints = 0;
		for (int i = mRankCutoffs.length - 1; i >= 0; i--)
		{
			if (mPoints >= mRankCutoffs[i])
			{
				mRankName = mApplet.mStrings.mRankNames[i];
				break;
			}
			else
			{
				mNextRankPoints = mRankCutoffs[i];
			}
		}
	}

	/**
	 * Starts a shake of the given intensity lasting theTime Update frames.
	 */
	void ShakeBoard(int theIntensity, int theTime)
	{
		mShaking = true;
		mShakeOffsetX = 0;
		mShakeOffsetY = 0;
		mShakeLife = theTime;
		mShakeIntensity = theIntensity;
	}

	/**
	 * The new piece starts at shrinkage 32 so that Update grows it in. It stays invisible until
	 * Update moves it, and it is added to the manager only when one is attached.
	 */
	void NextMove()
	{
		mDraggingPiece = MakeRandomPiece();
		mDraggingPiece.mMouseVisible = false;
		mDraggingPiece.mShrinkage = 32;
		if (mWidgetManager != null)
			mWidgetManager.AddWidget(mDraggingPiece);
		mDraggingPiece.mInvisible = true;

		DetermineValidMoves();
	}

	/**
	 * Works only while dragging. In the tutorial, discarding is refused with a help message except
	 * on the forge step.
	 */
	void SkipMove()
	{
		if (mState != STATE_DRAGGING)
			return;

		if (mDraggingPiece == null)
		{
			return;
		}

		if (mInTutorial && mTutorialNum != TUTORIAL_USE_FORGE)
		{
			mDraggingPiece.mInvisible = true;
			
			if (mState != TUTORIAL_DONE)
				mApplet.GiveHelp(mApplet.mStrings.mStrings[Constants.STRING_NO_DISCARDING], mApplet.mStrings.mStrings[Constants.STRING_DONT_NEED_DISCARD], mApplet.mStrings.mStrings[Constants.STRING_OK]);

			return;
		}

		if (mNoSkipCount > mHighestNoSkipCount)
			mHighestNoSkipCount = mNoSkipCount;
		mNoSkipCount = 0;

		mLavaMoveDelay = 15;

		if (mDiscardingPiece != null)
			mWidgetManager.RemoveWidget(mDiscardingPiece);

		mDiscardingPiece = mDraggingPiece;

		mDiscardingPiece.mFX = mDiscardingPiece.mX;
		mDiscardingPiece.mFY = mDiscardingPiece.mY;

		// Velocity reaches the forge point (27, 194) in 10 frames.
		mDiscardingPiece.mVelX = (27 - mDiscardingPiece.mFX)/10;
		mDiscardingPiece.mVelY = (194 - mDiscardingPiece.mFY)/10;

		// Each kind gets a filtered copy of its image, so the burn effect edits private pixels
		// rather than the shared image.
		if (mDiscardingPiece.mIsBomb)
		{
			mDiscardingImage = mApplet.mRes.FilterImage(mApplet.mRes.mImages[Res.IMAGE_BOMB], null);
		}
		else if (mDiscardingPiece.mIsFourWay)
		{
			mDiscardingImage = mApplet.mRes.FilterImage(mApplet.mRes.mImages[Res.IMAGE_ICON_BLANK], null);
		}
		else
		{
			mDiscardingImage = mApplet.mRes.CopyAndFilter(mApplet.mRes.mIconStripImages[mDiscardingPiece.mColor], mDiscardingPiece.mIcon*32, 0, 32, 32, null);
		}

		mDiscardingPiece.mImage = mDiscardingImage;

		// The forge step moves the tutorial on, and the piece that NextTutorial deals is removed
		// from the manager, since mDraggingPiece is set to null right after.
		if (mInTutorial && mTutorialNum == TUTORIAL_USE_FORGE)
		{
			NextTutorial();
			// The piece NextTutorial offers gives way to the one that follows the discard.
			mWidgetManager.RemoveWidget(mDraggingPiece);
		}

		mDraggingPiece = null;

		// A discard made while mSkipCount is already 3 ends the game. Otherwise the count rises, a
		// new piece is due in 15 frames, and reaching 3 sounds the warning.
		if (mSkipCount == 3)
		{
			GameOver();
		}
		else
		{
			mNewPieceDelay = 15;

			mSkipCount++;
			mApplet.PlaySound(Res.SOUND_LAVA_DOWN);
			if (mSkipCount == 3)
			{
				mApplet.PlaySound(Res.SOUND_WARNING);
			}
		}

		mApplet.mSidebar.MarkDirty();
	}

	/**
	 * Starts the reset animation. The clearing phase ended with mConvertNum 0, mConvertDir 1 and
	 * no cells flashing, so the first cycle rises empty before the first gold batch is picked.
	 */
	void NextBoard()
	{
		mApplet.PlaySound(Res.SOUND_CLEAR_BOARD);

		mState = STATE_RESETTING_BOARD;

		if (mButton1 != null)
		{
			mWidgetManager.RemoveWidget(mButton1);
			mButton1 = null;
		}
	}

	/**
	 * Centres the text across r, with x and y as offsets for the outline passes.
	 */
	public void DrawCentered(SexyGraphics g, Rectangle r, int x, int y, String theString)
	{
		int aWidth = g.GetFont().StringWidth(theString);
		g.DrawString(theString, r.x + x + (r.width - aWidth)/2, r.y + y + g.GetFont().GetAscent());
	}
};
