/*
 * Checks the state a new game starts from: five stones on the board, three queued next colours and
 * a score of zero.
 */
package belbevan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.MainCanvas;
import belbevan.code.StoneManager;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest
{
	@Test
	public void newGameLaysFiveStonesAndThreeNext()
	{
		GameHost.launchToMenu();
		GameHost.newGame();
		StoneManager board = GameHost.board();
		// vNoEmpty is refilled by detectNoEmpty, so it has to run before its size is read.
		board.detectNoEmpty();
		assertEquals(5, StoneManager.vNoEmpty.size());
		assertEquals(3, board.vColor.size());
		assertEquals(0, MainCanvas.score);
	}
}
