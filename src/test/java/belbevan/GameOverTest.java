package belbevan;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest
{
	/** A move that leaves two empty cells ends the game; the panel's Menu returns to the menu. */
	@Test
	public void tooFewEmptyCellsEndTheGame()
	{
		GameHost.launchToMenu();
		GameHost.newGame();
		String[] rows = new String[8];
		for (int i = 0; i < 8; i++)
		{
			// No two neighbours share a colour, so no line forms.
			StringBuilder row = new StringBuilder();
			for (int j = 0; j < 9; j++)
			{
				row.append((i + 2 * j) % 6);
			}
			rows[i] = row.toString();
		}
		rows[0] = "." + rows[0].substring(1);
		rows[7] = rows[7].substring(0, 8) + ".";
		GameHost.layOut(rows);
		GameHost.tapCell(0, 1);
		GameHost.tapCell(0, 0);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_GAME_OVER && GameHost.shows("gameover", 10, 10, 266, 151));
		GameHost.tap(340, 245);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);
		assertFalse(MainMenu.continueGame);
	}
}
