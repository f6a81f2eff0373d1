/*
 * Checks that screen-off and screen-on broadcasts pause and resume the game. Screen off sets
 * INTERRUPT, silences all five sounds and freezes the CLK tick counter. Screen on starts the ticks
 * and the music again, and taps play their sound once more.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest
{
	/** Screen off stops the ticks and every sound; screen on starts both again. */
	@Test
	public void screenOffPausesAndScreenOnResumes()
	{
		MainActivity activity = GameHost.launchToMenu();
		// The menu row at (300, 300) plays sound 1 and opens help, which (600, 380) then leaves.
		GameHost.tap(300, 300);
		assertTrue(GameHost.playing(1));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_HELP);
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);

		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		GameHost.waitFor(() -> MainCanvas.INTERRUPT);
		for (int sound = 0; sound < 5; sound++)
		{
			assertFalse(GameHost.playing(sound));
		}
		// The first sleep lets a tick already under way finish, so the 300 ms window that follows
		// shows CLK standing still.
		GameHost.sleep(100);
		int clk = MainCanvas.CLK;
		GameHost.sleep(300);
		assertEquals(clk, MainCanvas.CLK);

		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// More than two new ticks shows the loop is running again, not just finishing a single
		// step.
		GameHost.waitFor(() -> MainCanvas.CLK > clk + 2);
		assertTrue(GameHost.playing(0));
		GameHost.tap(300, 300);
		assertTrue(GameHost.playing(1));
	}
}
