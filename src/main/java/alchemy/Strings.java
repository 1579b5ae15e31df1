/*
 * Holds the game's on-screen text: a table of message strings filled in by the constructor, each
 * stored at a fixed Constants index, plus a list of 22 rank titles from "Cursed" at index 0 to
 * "Grand Alchemical Emperor" at index 21, and a helper that picks an English ordinal suffix.
 * Callers read mStrings by index, so a Strings object must be constructed before any lookup. Any
 * mStrings slot the constructor does not assign keeps Java's default of null.
 */
package alchemy;

public class Strings 
{
    /**
     * The size must be one more than the highest index set in the constructor (STRING_HIGH_SCORE).
     * Setting an index past it without raising NUM_STRINGS throws ArrayIndexOutOfBoundsException.
     */
    public String[]    mStrings = new String[Constants.NUM_STRINGS];
	
    /* Rank Names */
    public String[] mRankNames = {
         "Cursed",
    	 "Bungler",
    	 "Dabbler",
    	 "Junior Apprentice",
    	 "Apprentice",
    	 "Senior Apprentice",
    	 "Prestidigitator",
    	 "Hedge Wizard",
    	 "Concoctionist",
    	 "Thaumaturge",
    	 "Transmuter",
    	 "Wizard 3rd class",
    	 "Wizard 2nd class",
    	 "Wizard 1st class",
    	 "Grand Wizard",
    	 "Alchemist 3rd class",
    	 "Alchemist 2nd class",
    	 "Alchemist 1st class",
    	 "Master Alchemist",
    	 "Grand Alchemist",
    	 "Supreme Alchemist",
    	 "Grand Alchemical Emperor"
    };
    
    /**
     * Builds the suffix from the last two digits of num: for example 1 gives "st", 22 gives "nd",
     * 113 gives "th" and 104 gives "th". A negative num always gives "th", because Java's % keeps
     * the sign, so neither test below can match: -21 gives a tens value of -2 and a last digit of
     * -1.
     */
    public static String OrderSuffix(int num)
    {
    	// (num % 100)/10 is the tens digit (113 -> 13 -> 1), so 11, 12 and 13 take "th" before the
    	// last-digit check can give them st, nd or rd.
    	if(((num % 100)/10)==1) return "th";
    	// Here num is not in the teens, so the last digit alone decides the suffix.
    	switch(num%10)
    	{
    	case 1: return "st";
    	case 2: return "nd";
    	case 3: return "rd";
    	default:return "th";
    	}
    }
    
 	/**
 	 * Callers look entries up by the STRING_ indices in Constants, so renumbering an entry
 	 * means updating Constants to match.
 	 */
 	public Strings()
 	{
 		// Default Strings
 		mStrings[Constants.STRING_OK] = "OK";
 		// Plain confirmation labels. The pairs below put a one-line _HEADER title next to a longer
 		// body, and some bodies contain embedded \n breaks.
 		mStrings[Constants.STRING_YES] = "YES";
 		mStrings[Constants.STRING_NO] = "NO";
 		mStrings[Constants.STRING_PLAY_TUTORIAL_HEADER] = "Play Tutorial?";
 		mStrings[Constants.STRING_PLAY_TUTORIAL] = "Would you like to stop the\ncurrent game to play the tutorial?";
 		mStrings[Constants.STRING_NEW_GAME_HEADER] = "New Game";
 		mStrings[Constants.STRING_NEW_GAME] = "Are you sure you want to end\nthe current game?";
 		mStrings[Constants.STRING_CHANGING_SKILL_HEADER] = "Changing Skill Level";
 		mStrings[Constants.STRING_CHANGING_SKILL] = "You must start a new game to change\nthe skill level. Ok?";
 		mStrings[Constants.STRING_QUIT_GAME_HEADER] = "Quit Game";
 		mStrings[Constants.STRING_QUIT_GAME] = "Are you sure you want to quit?";
 		// Text for the loading, welcome and intro screens, and the three "Click here" prompts for
 		// starting, replaying or moving to the next board.
 		mStrings[Constants.STRING_LOADING] = "Now Loading ALCHEMY... Please wait...";
 		mStrings[Constants.STRING_WELCOME] = "Welcome to Alchemy!";
 		mStrings[Constants.STRING_INTRO_PLAY_NEW_GAME] = "PLAY NEW GAME!";
 		mStrings[Constants.STRING_INTRO_PLAY_TUTORIAL] = "PLAY TUTORIAL!";
 		mStrings[Constants.STRING_PLAY_AGAIN] = "Click here to play again!";
 		mStrings[Constants.STRING_PLAY_NEXT_BOARD] = "Click here to play next board!";
 		mStrings[Constants.STRING_START_PLAYING] = "Click here to start playing!";
 		// STRING_TUT_1 to STRING_TUT_7 are the tutorial prompts, in the order they are shown.
 		mStrings[Constants.STRING_TUT_1] = "The object of the game is to turn the whole board into GOLD by placing magic RUNES on every square. Now, place your first Rune next to the grey Stone below.";
 		// Each _NEXT entry praises the player and asks them to press NEXT. 4B and 6B are second
 		// instructions inside steps 4 and 6 and are set between that step's main prompt and its
 		// _NEXT entry. STRING_TUT_7 is the final tips text and has no _NEXT entry.
 		mStrings[Constants.STRING_TUT_1_NEXT] = "Very good! Click the NEXT button below to continue with the tutorial.";
 		mStrings[Constants.STRING_TUT_2] = "Each Rune must be placed next to another that's already on the board. In addition, it must match that Rune in either COLOR or SHAPE... or both. Place a few more Runes now.";
 		mStrings[Constants.STRING_TUT_2_NEXT] = "Good work! Click the NEXT button to continue.";
 		mStrings[Constants.STRING_TUT_3] = "If you complete an entire ROW or COLUMN of Runes, they will disappear! This scores you points and leaves you more room to work with! Complete the row of Runes now.";
 		mStrings[Constants.STRING_TUT_3_NEXT] = "Good job! Remember, you can complete a line either horizontally or vertically. Now, click NEXT to go on. ";
 		mStrings[Constants.STRING_TUT_4] = "If you can't place a Rune, you can DISCARD it. Do this by clicking the Discard button on the left, or by right-clicking your mouse. Discard a Rune now";
 		mStrings[Constants.STRING_TUT_4B] = "You can discard THREE Runes in a row safely, but the fourth will end the game! Luckily, the Forge cools down with every Rune you place successfully. Place a Rune now and watch the Forge cool off.";
 		mStrings[Constants.STRING_TUT_4_NEXT] = "Very good. Always remember to keep a close eye on the Forge during play. Now, click NEXT to continue.";
 		mStrings[Constants.STRING_TUT_5] = "Things get tricky when there are a lot of Runes on the board. Each new Rune must match shape or color with ALL of the Runes it's next to. Here, try to place this Rune below.";
 		mStrings[Constants.STRING_TUT_5_NEXT] = "Nice work! You're almost ready to go! Click NEXT for the last two lessons.";
 		mStrings[Constants.STRING_TUT_6] = "Grey STONES are wild cards, and can be placed next to any Rune. Place the Stone below.";
 		mStrings[Constants.STRING_TUT_6B] = "Finally, watch out for SKULLS. These will destroy any Rune they're placed on. This can work for you, or against you. Place the Skull below on an existing Rune.";
 		mStrings[Constants.STRING_TUT_6_NEXT] = "Excellent! You've completed the tutorial. Press NEXT for some final tips.";
 		mStrings[Constants.STRING_TUT_7] = "There are 3 levels of difficulty... each has a greater number of colors and shapes for the Runes, making it harder to place them. However, you will score more points on the higher difficulty levels if you succeed! Can you become a Grand Alchemical Emperor?";
 		// Short titles with no newline, each followed by a longer two-line explanation of why a
 		// placement or discard was refused.
 		mStrings[Constants.STRING_WRONG_PLACE] = "Wrong Place";
 		mStrings[Constants.STRING_WONT_MAKE_ROW] = "Putting the rune there isn't\ngoing to complete the row!";
 		mStrings[Constants.STRING_NO_DISCARDING] = "No Discarding";
 		mStrings[Constants.STRING_DONT_NEED_DISCARD] = "You don't need to discard, there\nis a place to put that rune!";
 		mStrings[Constants.STRING_INVALID_MOVE] = "Invalid Move!";
 		mStrings[Constants.STRING_ADJACENT_ERROR] = "All adjacent symbols must be of\nthe same color or shape";
 		mStrings[Constants.STRING_NEED_NEIGHBORS] = "You must place this symbol next to\nat least one other symbol";
 		mStrings[Constants.STRING_ALREADY_HAS_SYMBOL] = "There is already a symbol in\nthat spot";
 		mStrings[Constants.STRING_CLICK_TO_REMOVE] = "Click on a symbol to remove it";
 		// Plain labels for game statistics, scores and rank, with no punctuation or value
 		// attached.
 		mStrings[Constants.STRING_TOTAL_GAME_TIME] = "Total Game Time";
 		mStrings[Constants.STRING_BOARDS_CLEARED] = "Boards Cleared";
 		mStrings[Constants.STRING_LONGEST_RUN] = "Longest run without discard";
 		mStrings[Constants.STRING_FINAL_SCORE] = "Final Score";
 		mStrings[Constants.STRING_RANKING] = "Ranking";
 		mStrings[Constants.STRING_CURRENT_RANKING] = "Current Ranking";
 		mStrings[Constants.STRING_NEXT_RANKING] = "Next Rank At";
 		mStrings[Constants.STRING_CURRENT_GAME_TIME] = "Current Game Time";
 		mStrings[Constants.STRING_CURRENT_SCORE] = "Current Score";
 		mStrings[Constants.STRING_BOARD_CLEARED] = "Board Cleared";
 		mStrings[Constants.STRING_UPLOAD_SCORE] = "Upload Score?";
 		mStrings[Constants.STRING_HIGH_SCORE] = "High Score";
 	}
}
