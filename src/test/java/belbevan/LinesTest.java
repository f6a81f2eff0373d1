package belbevan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.MainCanvas;
import belbevan.code.StoneManager;

@RunWith(RobolectricTestRunner.class)
public class LinesTest
{
	/** Six in a row vanish for (6 - 5) * 2 + 5 = 7 points; six sparks add 2 energy each. */
	@Test
	public void sixInARowVanishForSevenPointsAndTwelveEnergy()
	{
		GameHost.launchToMenu();
		GameHost.newGame();
		StoneManager board = GameHost.layOut(
				"2.2......",
				".........",
				".........",
				"111.11...",
				".........",
				"...1.....");
		GameHost.tapCell(5, 3);
		GameHost.tapCell(3, 3);
		GameHost.waitFor(() -> MainCanvas.START);
		assertEquals(7, MainCanvas.score);
		assertEquals(7, MainCanvas.removeScore);
		for (int j = 0; j < 6; j++)
		{
			assertEquals(StoneManager.C_NULL, board.allStone[3][j].color);
		}
		GameHost.waitFor(() -> !MainCanvas.START && StoneManager.ENERGY == 12);
		assertEquals(7, MainCanvas.score);
	}
}
