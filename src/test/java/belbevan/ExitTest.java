/*
 * Runs the launched game with System.exit blocked and checks both ways to leave the menu: Back and
 * the Exit icon each open a confirm dialog, No keeps the game ticking, and Yes exits with status 0
 * and stops the ticks.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import belbevan.code.MainCanvas;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitTest
{
	/**
	 * Removes the security manager that blockExit installed, even when the test fails.
	 */
	@After
	public void allowExit()
	{
		GameHost.allowExit();
	}

	/** Back on the menu asks, and No plays on; the Exit icon asks, and Yes ends the app. */
	@Test
	public void backAndExitIconAskAndYesEndsTheApp()
	{
		GameHost.blockExit();
		MainActivity activity = GameHost.launchToMenu();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.waitFor(() -> !ask.isShowing());
		// More than five further ticks show the game still runs after No.
		int frame = MainCanvas.CLK;
		GameHost.waitFor(() -> MainCanvas.CLK > frame + 5);
		assertNull(GameHost.exitStatus);

		GameHost.tap(640, 20);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog != ask);
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.waitFor(() -> GameHost.exitStatus != null);
		assertEquals(0, (int) GameHost.exitStatus);
		assertTrue(activity.isFinishing());
		// No tick within 200 ms means the game thread stopped with the exit.
		int last = MainCanvas.CLK;
		GameHost.sleep(200);
		assertEquals(last, MainCanvas.CLK);
	}
}
