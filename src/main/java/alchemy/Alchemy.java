/*
 * Runs the game as an applet. Initialize reads the applet parameters, builds the fonts and shows a
 * loading animation. UpdateFrames starts resource loading once that animation is loaded, and calls
 * ResourcesLoaded once both have finished; ResourcesLoaded builds the sidebar controls and the
 * welcome screen. Button releases arrive in ButtonDepress as numeric ids. Each id either acts
 * directly or opens one modal dialog, whose answer comes back as id 20 or 21 and is dispatched on
 * mDialogType. mState tracks the current screen, and the Board, welcome and ad widgets are swapped
 * in and out of the shared widget manager.
 */
package alchemy;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

import sexy.gui.ButtonListener;
import sexy.gui.ButtonWidget;
import sexy.gui.OutlineButtonWidget;
import sexy.gui.OutlineDialogWidget;
import sexy.gui.PopcapAnim;
import sexy.gui.SexyApplet;
import sexy.gui.SexyFont;
import sexy.gui.SexyGraphics;
import sexy.gui.SexyImage;
import sexy.res.SoundThread;

import unnamed.MD5;

public class Alchemy extends SexyApplet implements ButtonListener
{
	static final int            BUILD_NUM               = 10;
	
	/**
	 * Modes passed as theButtonMode to OutlineDialogWidget; GiveHelp uses BUTTONS_FOOTER, and the
	 * confirmations use BUTTONS_YES_NO.
	 */
	static final int            BUTTONS_NONE            = 0;   // Dialog buttons
	static final int            BUTTONS_YES_NO          = 1;
	static final int            BUTTONS_FOOTER          = 2;

	/**
	 * Stored in mDialogType right after DoDialog returns, so that ButtonDepress knows which
	 * question ids 20 and 21 are answering.
	 */
	static final int            DIALOG_HELP             = 1;   // Dialog types
	static final int            DIALOG_NEW_GAME         = 2;
	static final int            DIALOG_GAME_OVER        = 3;
	static final int            DIALOG_SKILL_CHANGE     = 4;
	static final int            DIALOG_PLAYED_BEFORE    = 5;
	static final int            DIALOG_TUTORIAL         = 6;
	static final int            DIALOG_QUIT             = 7;
	
	static final int            STATE_WELCOME           = 0;
	static final int            STATE_PLAYING           = 1;
	static final int            STATE_GAME_OVER         = 2;
	static final int            STATE_BOARD_COMPLETED   = 3;
	static final int            STATE_TUTORIAL_OVER     = 4;
	static final int            STATE_PLAYING_AD        = 5;
	
	static final int            SEC_BETWEEN_INTERMISSION        = 60 * 20;

	
	int                         mState;              // Game state
	boolean                     mShutdown               = false;
	Res                         mRes;
	boolean                     mLoading;

	SoundThread                 mSoundThread            = new SoundThread();
	SexyFont                    mProgressFont;

	boolean                     mSoundOn                = true; 
	Board                       mBoard;
	
	int                         mX = 0;
	int                         mY = 0;

	int                         mAppletUpdateCnt;
	
	int                         mLavaHeight;       // Lava Stuff
	int                         mLavaScroll;
	boolean                     mLightLava;
	int                         mLavaAnimNum;
		
	ButtonWidget                mSkillButton1;
	ButtonWidget                mSkillButton2;
	ButtonWidget                mSkillButton3;
	ButtonWidget                mSoundButton;
	
	/**
	 * Levels 1 to 3 come from the three skill buttons; level 0 is the tutorial, set through
	 * SetSkillLevel(0).
	 */
	int                         mSkillLevel             = 1;
	int                         mTotalMoveCount;
	int                         mHelpCount;
	
	SexyFont                    mPointsFont;
	Button                      mPressedButton;
	Button                      mButtonOver;
	/**
	 * Holds plain Button rectangles for the game-over choices; GameOver and case 50 add them, and
	 * RemoveOtherButton takes them out again.
	 */
	Vector                      mButtons                = new Vector();
	boolean                     mDialogShowing;
	int                         mDialogType;

	SexyFont                    mDialogLinesFont;
	SexyFont                    mDialogLinesFontSmall;
	SexyFont                    mDialogHeaderFont;
	SexyFont                    mDialogHeaderFontSmall;
	SexyFont                    mWelcomeFont;
	Button                      mYesButton;
	Button                      mNoButton;
	Button                      mOtherButton;
	Button                      mOtherButton2;
	int                         mDirtyCount;
	int                         mPaintCount;
	int                         mCreateImageCount;
	int                         mImageUpdateCount;
	long                        mLastMouseClick;
	boolean                     mWantPaint;
	boolean                     mDrawDragging           = true;
	/**
	 * Level asked for while the skill-change dialog is open; it is applied only when the answer is
	 * id 20.
	 */
	int                         mNextSkillLevel;
	Random                      mStartRandom            = new Random();
	/**
	 * Read from the "recordscore" parameter; 1 turns on the score-upload choice, and it stays 0 if
	 * the parameter is missing or not a number.
	 */
	int                         doScore;
	Strings                     mStrings                = new Strings();
	public int                  mHighScore              = -1;
	PopcapAnim                  mPopcapAnim;
	long                        mStoppedTick;
	boolean                     mStopped;
	Object                      mWinAlchAd;
	boolean                     mAdvertiseNetScores;
	boolean                     mLoaded;

	Sidebar                     mSidebar;
	WelcomeWidget               mWelcomeWidget;
		

	OutlineDialogWidget         mDialogWidget;
	WinAlchAd                   mAd;
	
	/**
	 * Colour rows in RGB, the last with an alpha of 220, handed in this order to the dialog's
	 * SetColors.
	 */
	static final int[][]        DIALOG_COLORS               =
	{
		new int[] { 232, 182, 7 },
		new int[] { 255, 255, 255 },
		new int[] { 255, 220, 150 },
		new int[] { 255, 255, 255 },
		new int[] { 0, 0, 0, 220 }
	};
	
	/**
	 * Shared by the dialog buttons and by the outline buttons placed on the board at game over,
	 * board completion and tutorial end.
	 */
	static final int[][]        DIALOG_BUTTON_COLORS =
	{
		new int[] { 255, 245, 91 },
		new int[] { 154, 105, 0 },
			
		new int[] { 180, 143, 3 },
		new int[] { 232, 187, 8 },
		new int[] { 255, 255, 255 },
		new int[] { 255, 255, 255 },
		new int[] { 255, 255, 255 },
	};
	

	
	/**
	 * The new game button is added only when doScore is not 1. With score recording on, the
	 * upload choice (YES 50, NO 51) stands in its place instead.
	 */
	void GameOver()
	{
		mState = STATE_GAME_OVER;
		
		if (doScore == 1)
		{
			// Splits the span used by the single play-again button between two buttons; for a
			// 330-wide board, (330 - 64) / 2 = 133, giving buttons at x + 32 and x + 165.
			int aWidth = (mBoard.mWidth - 64) / 2;
			mOtherButton = new Button(50, mBoard.mX + 32, mBoard.mY + mBoard.mHeight - 56, aWidth, 24);
			mOtherButton2 = new Button(51, mBoard.mX + 32 + aWidth, mBoard.mY + mBoard.mHeight - 56, aWidth, 24);
			mButtons.addElement(mOtherButton);
			mButtons.addElement(mOtherButton2);
		}
		else
		{
			// Id 30 starts a new game in ButtonDepress, the same as 51.
			ButtonWidget aButton = mBoard.mButton1 = new OutlineButtonWidget(mWidgetManager, 30, this);
			
			aButton.Resize(mBoard.mX + 32, mBoard.mY + mBoard.mHeight - 56, mBoard.mWidth - 64, 24);
			aButton.mLabel = mStrings.mStrings[Constants.STRING_PLAY_AGAIN];
			aButton.SetColors(DIALOG_BUTTON_COLORS);
			aButton.mDoFinger = true;
			mWidgetManager.AddWidget(aButton);
		}
	}
	
	void DoDialog(String theHeader, String theLines, String theFooter, int theButtonMode)
	{
		// Only one dialog exists at a time; any earlier one is removed first.
		KillDialog();
		
		mDialogWidget = new OutlineDialogWidget(mWidgetManager, this, theHeader, theLines, theFooter, theButtonMode);
		// Fixed position and width; the height is the one the widget computes for its text.
		mDialogWidget.Resize(114, 21, 304, mDialogWidget.mPreferredHeight);
		mWidgetManager.AddWidget(mDialogWidget);
		mDialogWidget.SetColors(DIALOG_COLORS);
		mDialogWidget.SetButtonColors(DIALOG_BUTTON_COLORS);
		
		mWidgetManager.SetBaseModal(mDialogWidget);
	}
	
	void KillDialog()
	{
		if (mDialogWidget != null)
		{
			mWidgetManager.RemoveWidget(mDialogWidget);
			mDialogWidget = null;
		}
		
		// Focus goes back to the board whenever a board exists, even when no dialog was open.
		if (mBoard != null)
			mWidgetManager.SetFocus(mBoard);
	}
	
	public void Initialize()
	{
		mProdName = "Alchemy";
		mVersion = BuildInfo.BUILD_NUM;
		mBuildDate = BuildInfo.BUILD_DATE;
		
		System.out.println("Build #" + BuildInfo.BUILD_NUM + " (" + BuildInfo.BUILD_DATE + ")");

		// mRes, with any "resbase" override, becomes mResLoader before super.Initialize is called.
		mRes                        = new Res(this);

		String aResBase = getParameter("resbase");
		if (aResBase != null)
			mRes.mResourceBase = aResBase;

		mResLoader = mRes;
		
		super.Initialize();

		try
		{
			// "stringsclass" may name a Strings subclass with a public no-argument constructor. If
			// it fails to load, the error is printed and the default Strings stays in use.
			String aPath = getParameter("stringsclass");
			
			if (aPath != null)
			{
				Class aStringsClass = Class.forName(aPath);
				Constructor aConstructor = aStringsClass.getConstructor(new Class[] { });
				
				mStrings = (Strings) aConstructor.newInstance(new Object[] { });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// A missing parameter or one that is not a number throws in the Integer constructor, and
		// the throw is swallowed. doScore then stays 0 and mAdvertiseNetScores stays false.
		try { doScore = new Integer(getParameter("recordscore")).intValue(); } catch (Exception e) {}
		try { mAdvertiseNetScores = new Integer(getParameter("advertiseNetScores")).intValue() != 0; } catch (Exception e) {}
		
		mDialogHeaderFont = CreateFont("SansSerif", Font.BOLD, 18);
		mDialogHeaderFontSmall = CreateFont("SansSerif", Font.BOLD, 14);

		mDialogLinesFont = CreateFont("SansSerif", Font.BOLD, 14);
		mDialogLinesFontSmall = CreateFont("SansSerif", Font.BOLD, 12);

		mProgressFont = CreateFont("SansSerif", Font.BOLD, 22);
		mPointsFont = CreateFont("SansSerif", Font.BOLD, 20);
		mWelcomeFont = CreateFont("SansSerif", Font.BOLD, 24);
		
		// Shown while loading; ResourcesLoaded removes it and clears the field.
		mPopcapAnim = new PopcapAnim(mWidgetManager, "");
		mPopcapAnim.mLoadingString = mStrings.mStrings[Constants.STRING_LOADING];
		mWidgetManager.AddWidget(mPopcapAnim);
		
		ResizeComponents();
	}
	
	void BoardCompleted()
	{
		mState = STATE_BOARD_COMPLETED;
		
		// Id 31 calls mBoard.NextBoard in ButtonDepress; this button sits 64 pixels above the
		// board's bottom, not 56.
		ButtonWidget aButton = mBoard.mButton1 = new OutlineButtonWidget(mWidgetManager, 31, this);
		aButton.Resize(mBoard.mX + 32, mBoard.mY + mBoard.mHeight - 64, mBoard.mWidth - 64, 24);
		aButton.mLabel = mStrings.mStrings[Constants.STRING_PLAY_NEXT_BOARD];
		aButton.SetColors(DIALOG_BUTTON_COLORS);
		aButton.mDoFinger = true;
		mWidgetManager.AddWidget(aButton);
	}
	
	
	void SetSkillLevel(int theSkillLevel)
	{
		// Choosing the current level does nothing, so no game is restarted. For this reason,
		// callers at level 0 start a game through SetSkillLevel(1) rather than NewGame.
		if (mSkillLevel == theSkillLevel)
			return;
		
		mSkillLevel = theSkillLevel;
		
		// At most one button is inverted; level 0 leaves all three plain. The buttons must already
		// exist, which ResourcesLoaded ensures.
		mSkillButton1.mInverted = mSkillLevel == 1;
		mSkillButton2.mInverted = mSkillLevel == 2;
		mSkillButton3.mInverted = mSkillLevel == 3;
		
		NewGame();
	}
	

	void GiveHelp(String theHeader, String theLines, String theFooter)
	{
		DoDialog(theHeader, theLines, theFooter, BUTTONS_FOOTER);
		mDialogType = DIALOG_HELP;
	}
	
	public void ButtonPress(int theId)
	{
		// The click sounds on press; the action itself runs on release in ButtonDepress.
		PlaySound(Res.SOUND_CLICK);
	}
	
	void DoWelcome()
	{
		mState = STATE_WELCOME;
		
		mWelcomeWidget = new WelcomeWidget(this);
		mWelcomeWidget.Resize(104, 0, 329, 298);
		mWidgetManager.AddWidget(mWelcomeWidget);
		
		// Sets the level directly, with no NewGame; any existing board stays until
		// ActuallyDoNewGame removes it.
		mSkillLevel = 1;
		
		// Null on the first call, because ResourcesLoaded runs DoWelcome before making the skill
		// buttons.
		if (mSkillButton1 != null)
		{
			mSkillButton1.mInverted = true;
			mSkillButton2.mInverted = false;
			mSkillButton3.mInverted = false;
		}
	}
	
	public synchronized void UpdateFrames()
	{
		super.UpdateFrames();
		
		// Loading happens in two stages: resource loading starts once the animation images are
		// loaded, and ResourcesLoaded runs once resources are loaded and the animation is done.
		// mLoaded keeps it from running twice.
		if (!mRes.mStarted)
		{
			if (mPopcapAnim.IsLoaded())
				mRes.Start();
		}
		
		if ((!mLoaded) && (mRes.mLoaded) && (mPopcapAnim.IsDone()))
			ResourcesLoaded();
	}

	public void PlaySound(int theSoundNum)
	{
		if (!mSoundOn)
			return;
		
		// Sounds whose index has not yet been reached by mNumSoundsLoaded are skipped silently.
		// The command is 0 here, 1 in LoopSound and 2 in StopSound.
		if (theSoundNum >= mRes.mNumSoundsLoaded)
			return;
		
		mSoundThread.PushCommand(mRes.mSounds[theSoundNum], 0);
	}
	
	void ActuallyDoNewGame()
	{
		if (mBoard != null)
		{
			mWidgetManager.RemoveWidget(mBoard);
			mBoard = null;
		}
		
		if (mWelcomeWidget != null)
		{
			mWidgetManager.RemoveWidget(mWelcomeWidget);
			mWelcomeWidget = null;
		}
		
		mState = STATE_PLAYING;
		
		mBoard = new Board(this);
		// Sits right of the 104-pixel sidebar.
		mBoard.Resize(104, 0, 330, 298);
		
		mWidgetManager.AddWidget(mBoard);
		// Sent to the back so that dialogs and game-over buttons draw above it.
		mWidgetManager.BringToBack(mBoard);
	}
	
    void OpenDeluxePage()
	{
		try
		{
			// A fixed page is used when "adUrl" is absent; it opens in a new window, and failures
			// are only printed.
			String aUrl = getParameter("adUrl");
			
			if (aUrl == null)
			    aUrl = "http://www.game-studio.example/deluxe.php";
			
			getAppletContext().showDocument(new URL(aUrl), "_blank");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	void NewGame()
	{
		if (mBoard != null)
		{
			// An ad is considered only if the old board had a move made and was not a tutorial; it
			// then appears 75% of the time.
			if ((!mBoard.mFirstMove) && (mSkillLevel != 0))
			{
				if (Math.random() < 0.75)
					ShowAd();
			}
		}
		
		
		// ShowAd switches to STATE_PLAYING_AD only when every ad image is ready. In that case, the
		// new game waits for CloseAd; otherwise it starts at once.
		if (mState != STATE_PLAYING_AD)
			ActuallyDoNewGame();
	}
	
	public void ButtonDownTick(int theId)
	{
	}
	
	void RemoveOtherButton()
	{
		if (mOtherButton != null)
		{
			mButtons.removeElement(mOtherButton);
			mOtherButton = null;
		}

		if (mOtherButton2 != null)
		{
			mButtons.removeElement(mOtherButton2);
			mOtherButton2 = null;
		}
	}

	ButtonWidget MakeControlButton(int theId, int theX, int theY, int theWidth, int theHeight)
	{
		ButtonWidget aWidget = new ButtonWidget(mWidgetManager, theId, this);
		aWidget.mDoFinger = true;
		
		// All three images are cut from the sidebar image where the button sits. The down image is
		// an unfiltered copy taken one pixel up-left, with the 1.5-highlighted copy drawn at (1,
		// 1) on top; the over image uses 1.25.
		SexyImage aSrcImage = mRes.CopyAndFilter(mRes.mSidebarImage, theX, theY, theWidth, theHeight, new HiliteFilter(1.5));
	    aWidget.mDownImage = mRes.CopyAndFilter(mRes.mSidebarImage, theX - 1, theY - 1, theWidth, theHeight, null);
		new SexyGraphics(aWidget.mDownImage).DrawImage(aSrcImage, 1, 1);
	    aWidget.mOverImage = mRes.CopyAndFilter(mRes.mSidebarImage, theX, theY, theWidth, theHeight, new HiliteFilter(1.25));
		aWidget.Resize(theX, theY, theWidth, theHeight);
		mWidgetManager.AddWidget(aWidget);
		
		return aWidget;
	}
	
	public void CloseAd()
	{
		if (mAd != null)
		{
			mWidgetManager.RemoveWidget(mAd);
			mAd = null;
		}
		
		if (mDialogWidget == null)
			mState = STATE_PLAYING;
		
		// Puts the cursor back to the default before the new game starts.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		ActuallyDoNewGame();
	}
	
	
	public void StopSound(int theSoundNum)
	{
		if (!mSoundOn)
			return;
		
		if (theSoundNum >= mRes.mNumSoundsLoaded)
			return;
		
		mSoundThread.PushCommand(mRes.mSounds[theSoundNum], 2);
	}
	
	public void ThreadInit()
	{
		// Loads the images whose readiness UpdateFrames checks with IsLoaded before starting
		// resource loading.
		mPopcapAnim.GetImages();
	}
	
	public void LoopSound(int theSoundNum)
	{
		if (!mSoundOn)
			return;
		
		if (theSoundNum >= mRes.mNumSoundsLoaded)
			return;
		
		mSoundThread.PushCommand(mRes.mSounds[theSoundNum], 1);
	}
	
	void TutorialOver()
	{
		mState = STATE_TUTORIAL_OVER;
		
		// Id 30 here: at level 0, ButtonDepress turns it into SetSkillLevel(1), which starts a
		// normal game.
		ButtonWidget aButton = mBoard.mButton1 = new OutlineButtonWidget(mWidgetManager, 30, this);
		aButton.Resize(mBoard.mX + 32, mBoard.mY + mBoard.mHeight - 56, mBoard.mWidth - 64, 24);
		aButton.mLabel = mStrings.mStrings[Constants.STRING_START_PLAYING];
		aButton.SetColors(DIALOG_BUTTON_COLORS);
		aButton.mDoFinger = true;
		mWidgetManager.AddWidget(aButton);
	}
	
	
	public void ResizeComponents()
	{
		if (mPopcapAnim != null)
			mPopcapAnim.Resize(0, 0, mWidth, mHeight);
	}
	
	void ConfirmQuitGame()
	{
		// Nothing can be quit on the welcome screen.
		if (mState == STATE_WELCOME)
			return;
		
		DoDialog(mStrings.mStrings[Constants.STRING_QUIT_GAME_HEADER], mStrings.mStrings[Constants.STRING_QUIT_GAME], null, BUTTONS_YES_NO);
		mDialogType = DIALOG_QUIT;
	}
	
	void ConfirmSkillChange(int theNextSkillLevel)
	{
		if (mSkillLevel == theNextSkillLevel)
			return;
		
		// No game is in progress, so the level changes at once, and SetSkillLevel starts the new
		// game. Otherwise the player is asked first.
		if (mState == STATE_WELCOME || mState == STATE_GAME_OVER)
		{
			KillDialog();
			RemoveOtherButton();
			
			SetSkillLevel(theNextSkillLevel);
		}
		else
		{
			DoDialog(mStrings.mStrings[Constants.STRING_CHANGING_SKILL_HEADER], mStrings.mStrings[Constants.STRING_CHANGING_SKILL], null, BUTTONS_YES_NO);

			mNextSkillLevel = theNextSkillLevel;
			mDialogType = DIALOG_SKILL_CHANGE;
		}
	}
	
	synchronized void ResourcesLoaded()
	{
		mLoaded = true;

		mWidgetManager.RemoveWidget(mPopcapAnim);
		mPopcapAnim = null;

		mSidebar = new Sidebar(this);
		// Left column, 104 by 298, beside the board.
		mSidebar.Resize(0, 0, 104, 298);
		mWidgetManager.AddWidget(mSidebar);

		DoWelcome();
		
		// The ids given to MakeControlButton and the buttons below are the cases handled in
		// ButtonDepress.
		MakeControlButton(0, 9, 86, 83, 22);            // New game
		MakeControlButton(4, 12, 264, 84, 22);          // Deluxe page
		
		mSkillButton1 = MakeControlButton(10, 11, 124, 25, 21);         // Skill level 1
		mSkillButton1.mMouseInsets = new Insets(-2, -2, -2, -2);
		// Matches the starting level of 1.
		mSkillButton1.mInverted = true;
		mSkillButton2 = MakeControlButton(11, 39, 124, 25, 21);         // Skill level 2
		mSkillButton2.mMouseInsets = new Insets(-2, -2, -2, -2);
		mSkillButton3 = MakeControlButton(12, 67, 124, 25, 21);         // Skill level 3
		mSkillButton3.mMouseInsets = new Insets(-2, -2, -2, -2);

		MakeControlButton(1, 10, 162, 83, 22);         // Discard

		mSoundButton = new ButtonWidget(mWidgetManager, 2, this);
		mSoundButton.Resize(5, 236, 18, 19);
	    // Case 2 toggles mInverted on this button as sound is switched.
	    mSoundButton.mDownImage = mRes.mImages[Res.IMAGE_SOUND_OFF];
		mSoundButton.mDoFinger = true;
		mWidgetManager.AddWidget(mSoundButton);

		// Id 3 either starts the tutorial or asks about it.
		ButtonWidget aRulesButton = new ButtonWidget(mWidgetManager, 3, this);
		aRulesButton.Resize(75, 235, 18, 19);
	    aRulesButton.mOverImage = mRes.mImages[Res.IMAGE_TUTORIAL_LIT];
	    aRulesButton.mDownImage = mRes.mImages[Res.IMAGE_TUTORIAL_LIT];
		aRulesButton.mDoFinger = true;
		mWidgetManager.AddWidget(aRulesButton);
	}
	
	public void ButtonDepress(int theId)
	{
		// Ids 20 and 21 come from the open dialog's two buttons. 30 and 51 start a new game, 31
		// goes to the next board, 32 starts the tutorial, and 50 submits the score.
		switch (theId)
		{
		case 0:
			ConfirmNewGame();
			break;
		case 1:
			// The welcome screen shows the button before any board exists.
			if (mBoard != null)
				mBoard.Discard();
			break;
		case 2:
			mSoundOn = !mSoundOn;
			// The click plays only when sound is turned back on, because PlaySound ignores calls
			// while it is off.
			if (mSoundOn)
				PlaySound(Res.SOUND_CLICK);
			mSoundButton.mInverted = !mSoundOn;
			mSoundButton.MarkDirty();
			break;
		case 3:
			// On the welcome screen the tutorial starts at once. During play the player is asked
			// first, except when already in the tutorial, where nothing happens.
			if (mState == STATE_WELCOME)
			{
				KillDialog();
				SetSkillLevel(0);
			}
			else
			{
				if (mSkillLevel != 0)
				{
					KillDialog();
					ConfirmTutorial();
				}
			}
			
			break;
			
		case 4:
			KillDialog();
			OpenDeluxePage();
			break;
			
		case 10:
			ConfirmSkillChange(1);
			break;
		case 11:
			ConfirmSkillChange(2);
			break;
		case 12:
			ConfirmSkillChange(3);
			break;
			
		case 20:
			switch (mDialogType)
			{
			case DIALOG_NEW_GAME:
				// NewGame comes before KillDialog here. So when an ad opens, the dialog is already
				// gone by the time CloseAd checks it. SetSkillLevel starts the new game itself.
				if (mSkillLevel == 0)
					SetSkillLevel(1);
				else
					NewGame();

				KillDialog();
				RemoveOtherButton();
				break;
				
			case DIALOG_QUIT:
				KillDialog();
				// DoWelcome also resets the level to 1.
				DoWelcome();
				RemoveOtherButton();
				break;
				
			case DIALOG_SKILL_CHANGE:
				// SetSkillLevel restarts the game at the new level.
				SetSkillLevel(mNextSkillLevel);
				KillDialog();
				RemoveOtherButton();
				break;
				
			case DIALOG_TUTORIAL:
				SetSkillLevel(0);
				KillDialog();
				RemoveOtherButton();
				break;
				
			// Dialogs with nothing to confirm, such as help, just close.
			default:
				KillDialog();
			}
				
			break;
			
		case 21:
			switch (mDialogType)
			{
			case DIALOG_PLAYED_BEFORE:
				SetSkillLevel(0);
				KillDialog();
				break;
				
			default:
				KillDialog();
			}
			
			break;
			
		case 30:
		case 51:
			if (mSkillLevel == 0)
				SetSkillLevel(1);
			else
				NewGame();

			KillDialog();
			RemoveOtherButton();
			
			break;
		case 31:
			
			mBoard.NextBoard();

			KillDialog();
			RemoveOtherButton();			
			
			break;
		case 32:
			
			SetSkillLevel(0);

			KillDialog();
			RemoveOtherButton();
			
			break;
			
		case 50:
			if (doScore == 1)
			    try
				    {
				    	// ScoreThread is loaded by name; a constructor taking (Alchemy, int) gets
				    	// the board's current points. The instance is not stored, and failures are
				    	// only printed.
				    	Class aScoreClass = Class.forName("alchemy.ScoreThread");
				    	aScoreClass.getConstructor(new Class[] { Class.forName("alchemy.Alchemy"), Integer.TYPE }).newInstance(new Object[] { this, new Integer(mBoard.mPoints) });
				    }
				catch (Exception e)
				    {
				    	e.printStackTrace();
				    }			

			KillDialog();
			RemoveOtherButton();
			
			// The two upload choices are replaced by one id-30 button in the same spot as the
			// play-again button.
			mOtherButton = new Button(30, mBoard.mX + 32, mBoard.mY + mBoard.mHeight - 56, mBoard.mWidth - 64, 24);
			mButtons.addElement(mOtherButton);
				
			
			break;

		}
	}
	
	public boolean CheckHost()
	{
		// Returns true only when the page's host, or a wildcarded form of it, hashes to one of the
		// host1, host2, ... parameters. First, "hosterr" plus a fixed suffix must hash to
		// "hosterrhash"; if not, a fixed page opens and false is returned.
		boolean valid;
		valid = false;
		
		boolean showError = true;
		String errUrl = getParameter("hosterr");
		String errUrlHash = getParameter("hosterrhash");
		if ((errUrl != null) && (errUrlHash != null))
		{
			MD5 md5 = new MD5(errUrl + "HOST_SALT_PLACEHOLDER");
			if (errUrlHash.equals(md5.GetDigestString()))
			{
				showError = false;
			
				String host = getDocumentBase().getHost();
				host = host.toLowerCase();
	
				// Checks the host and then its wildcarded forms against the host1, host2, ... hash parameters
				int subSectCount = -1;
				boolean stop = false;
				while (!stop)
				{
					String findHost = "";
					int i = -1;
					int j = 0;
					
					while (j <= subSectCount)
					{
						int i2 = host.indexOf(".", i + 1);
						if (i2 != -1)
						{
							if (j != subSectCount)
								findHost += host.substring(i + 1, i2) + ".";
							
							i = i2;
						}
						else
						{
							if (i == host.length())
								stop = true;
							i = host.length();
						}
						j++;
					}
					
					if (stop)
						break;
					
					if (subSectCount != -1)
						findHost += "*";
	
					if (i != host.length())
					{
						if (subSectCount != -1)
							findHost += ".";
						findHost += host.substring(i + 1);
					}
					
					String compare = findHost;
					
					compare = compare + "HOST_SALT_PLACEHOLDER";
					md5 = new MD5(compare);
					
					// Parameters are read as host1, host2, ... until one is missing. A match sets
					// valid, but the remaining patterns are still built.
					int c = 1;
					while (true)
					{
						String hostCode = getParameter("host" + (c++));
						if (hostCode == null)
							break;
						
						if (hostCode.equals(md5.GetDigestString()))
						{
							valid = true;
							break;
						}
					}
					
					subSectCount++;
				}
			
				// No pattern matched, so the page is sent to the checked error URL in the top
				// frame.
				if (!valid)
				{
					System.out.println("HOST NOT VALID: " + host);

					try
					{
						getAppletContext().showDocument(new URL(errUrl), "_top");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		// Only reached when the error-URL parameters are missing or their hash did not match.
		if (showError)
		{
			try
			{
				getAppletContext().showDocument(new URL("http://www.host-check.example"), "_top");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	
			System.out.println("INVALID HOST VALIDATOR ERROR URL");
		}

		return valid;
	}
	
	public void ShowAd()
	{
		boolean allLoaded = true;
		
		// If any ad image is not ready, nothing happens and mState is left unchanged, so NewGame
		// starts the game directly.
		for (int i = 0; i < mRes.mAdImages.length; i++)
		{
			if (!mRes.mAdImages[i].IsReady())
				allLoaded = false;
		}
		
		if (allLoaded)
		{
			mState = STATE_PLAYING_AD;
			mAd = new WinAlchAd(this);
			mAd.Resize(0, 0, mWidth, mHeight);
			mWidgetManager.AddWidget(mAd);
		}
	}
	
	void ConfirmTutorial()
	{
		DoDialog(mStrings.mStrings[Constants.STRING_PLAY_TUTORIAL_HEADER], mStrings.mStrings[Constants.STRING_PLAY_TUTORIAL], null, BUTTONS_YES_NO);
		// Answering with id 20 calls SetSkillLevel(0), which starts the tutorial game.
		mDialogType = DIALOG_TUTORIAL;
	}
	
	void ConfirmNewGame()
	{
		// No game is in progress in these states, so no confirmation is needed. A level 0 game is
		// bumped to level 1, which starts the new game.
		if ((mState == STATE_WELCOME) || (mState == STATE_GAME_OVER) || (mState == STATE_TUTORIAL_OVER))
		{
			KillDialog();
			RemoveOtherButton();
			
			if (mSkillLevel == 0)
				SetSkillLevel(1);
			else
				NewGame();
		}
		else
		{
			// The answer comes back as id 20, where DIALOG_NEW_GAME starts the game.
			DoDialog(mStrings.mStrings[Constants.STRING_NEW_GAME_HEADER], mStrings.mStrings[Constants.STRING_NEW_GAME], null, BUTTONS_YES_NO);
			mDialogType = DIALOG_NEW_GAME;
		}
	}
}
