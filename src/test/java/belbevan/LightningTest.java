package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.StoneManager;
import belbevan.myandroid.AContext;

@RunWith(RobolectricTestRunner.class)
public class LightningTest
{
	/**
	 * Sparks past 100 fill the bar, sound 3 plays and the glow shows over it; a tap on the bar
	 * fires the lightning, which takes six stones and empties the bar.
	 */
	@Test
	public void aFullBarFiresTheLightning()
	{
		GameHost.launchToMenu();
		GameHost.newGame();
		StoneManager board = GameHost.layOut(
				"3.3.3.3..",
				".........",
				".........",
				"11.11....",
				".........",
				"..1......",
				".........",
				"4.4.4.4.4");
		StoneManager.ENERGY = 98;
		GameHost.tapCell(5, 2);
		GameHost.tapCell(3, 2);
		GameHost.waitFor(() -> StoneManager.isFull && MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE && LaunchTest.lightPixels(AContext.originalBuffer, 520, 190, 530, 200) == 100);
		assertEquals(100, StoneManager.ENERGY);
		assertTrue(GameHost.playing(3));

		board.detectNoEmpty();
		assertEquals(9, StoneManager.vNoEmpty.size());
		GameHost.tap(570, 200);
		assertEquals(Constant.STATE_PLAY_LIGHTNING, MainCanvas.gameState);
		assertEquals(0, StoneManager.ENERGY);
		GameHost.tapCell(7, 0);
		assertTrue(GameHost.playing(4));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_REMOVE);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE);
		board.detectNoEmpty();
		assertEquals(3, StoneManager.vNoEmpty.size());
	}
}
