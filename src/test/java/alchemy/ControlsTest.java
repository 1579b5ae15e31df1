/*
 * Clicks the sidebar through TestHost and checks the applet's fields after each click: skill
 * buttons, the sound toggle, the deluxe page, and a press dragged off its button. A skill change
 * either applies at once or goes through a YES/NO dialog, whose NO keeps the board and whose YES
 * builds a new one.
 */
package alchemy;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.Test;

/**
 * The sidebar controls: skill level, sound and the deluxe page.
 */
public class ControlsTest extends HostedTest
{
	@Test
	public void skillChangesAtOnceOnTheWelcomeScreenAndAsksDuringAGame() throws Exception
	{
		mHost = TestHost.Start();
		Alchemy aApplet = mHost.mApplet;

		// The assertions show this point picks skill level 3. The board's bias follows as 6, and
		// only the chosen button is drawn inverted.
		mHost.Click(79, 134);
		assertEquals(3, aApplet.mSkillLevel);
		assertEquals(6, aApplet.mBoard.mSkillBias);
		assertTrue(aApplet.mSkillButton3.mInverted);
		assertFalse(aApplet.mSkillButton1.mInverted);

		Board aBoard = aApplet.mBoard;
		mHost.Click(51, 134);
		assertEquals(Alchemy.DIALOG_SKILL_CHANGE, aApplet.mDialogType);
		// ClickDialog splits the dialog width between its buttons. For a 300-wide dialog with 2
		// buttons, each is (300 - 32 - 16) / 2 = 126 wide, so NO at index 1 is clicked 16 + 142 +
		// 63 = 221 from the dialog's left.
		mHost.ClickDialog(1, 2);                 // NO
		assertNull(aApplet.mDialogWidget);
		assertEquals(3, aApplet.mSkillLevel);
		assertSame(aBoard, aApplet.mBoard);

		mHost.Click(51, 134);
		mHost.ClickDialog(0, 2);                 // YES
		assertNull(aApplet.mDialogWidget);
		assertEquals(2, aApplet.mSkillLevel);
		assertTrue(aApplet.mSkillButton2.mInverted);
		assertNotSame(aBoard, aApplet.mBoard);
	}

	@Test
	public void aButtonReleasedOutsideDoesNothing() throws Exception
	{
		mHost = TestHost.Start();
		mHost.PlayNewGame();

		// A press on New Game that is dragged off before release must not count as a click.
		mHost.Mouse(MouseEvent.MOUSE_PRESSED, 50, 97, false);
		mHost.Mouse(MouseEvent.MOUSE_DRAGGED, 50, 150, false);
		mHost.Mouse(MouseEvent.MOUSE_RELEASED, 50, 150, false);
		assertNull(mHost.mApplet.mDialogWidget);

		mHost.Click(50, 97);
		assertEquals(Alchemy.DIALOG_NEW_GAME, mHost.mApplet.mDialogType);
	}

	@Test
	public void soundButtonTurnsSoundOffAndOn() throws Exception
	{
		mHost = TestHost.Start();

		mHost.Click(14, 245);
		assertFalse(mHost.mApplet.mSoundOn);
		assertTrue(mHost.mApplet.mSoundButton.mInverted);

		mHost.Click(14, 245);
		assertTrue(mHost.mApplet.mSoundOn);
		assertFalse(mHost.mApplet.mSoundButton.mInverted);
	}

	@Test
	public void deluxeButtonOpensTheAdUrlOrTheBuiltInPage() throws Exception
	{
		mHost = TestHost.Start();
		mHost.Click(50, 275);
		assertEquals(Arrays.asList("http://www.game-studio.example/deluxe.php _blank"), mHost.mShown);
		// Each host opens its own window and the @After method closes only the last one, so the
		// first is closed here.
		mHost.Close();

		mHost = TestHost.Start("adUrl", "http://localhost/deluxe.html");
		mHost.Click(50, 275);

		assertEquals(Arrays.asList("http://localhost/deluxe.html _blank"), mHost.mShown);
	}
}
