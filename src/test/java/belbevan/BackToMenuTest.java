package belbevan;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BackToMenuTest
{
	/** From play, a tap in the lower-right corner and the Back key each return to the menu. */
	@Test
	public void cornerTapAndBackKeyReturnToTheMenu()
	{
		MainActivity activity = GameHost.launchToMenu();
		GameHost.newGame();
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);

		GameHost.newGame();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);
	}
}
