/*
 * Tests StoneManager's board rules on a bare manager, with no game loop running. Lines of five in
 * a row, column or either diagonal are removed, and colour 6 matches any colour. A black stone
 * takes every stone of its line's colour. The lightning picks six distinct stones from the board
 * as it stands, and laying stones ends the game when fewer than three empty cells remain.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.Stone;
import belbevan.code.StoneManager;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StoneRulesTest
{
	StoneManager board;

	@Before
	public void board()
	{
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		// Each test gets a new manager, so no board state carries over between tests.
		board = new StoneManager();
	}

	/** The one group found, as "h,v" cells. */
	HashSet<String> group(String... rows)
	{
		// The helper requires that detection finds exactly one group, and the set check catches
		// any stone listed twice.
		GameHost.fill(board, rows);
		assertTrue(board.detectRemoveable());
		assertEquals(1, board.vAllRemove.size());
		Vector g = (Vector) board.vAllRemove.elementAt(0);
		HashSet<String> cells = new HashSet<>();
		for (Object o : g)
		{
			cells.add(((Stone) o).h + "," + ((Stone) o).v);
		}
		assertEquals("each stone once", g.size(), cells.size());
		return cells;
	}

	@Test
	public void fiveInARowAColumnOrEitherDiagonalVanishAndFourDoNot()
	{
		assertEquals(5, group("..22222..").size());
		assertEquals(5, group(".3", ".3", ".3", ".3", ".3").size());
		// The down-right diagonal from (0,0) ends at (4,4), and the up-right one in the next line
		// has its bottom end at (4,0).
		assertTrue(group("4", ".4", "..4", "...4", "....4").contains("4,4"));
		assertTrue(group("....5", "...5", "..5", ".5", "5").contains("4,0"));
		// Two rows of four split by a gap, and a column of four, must not count as five.
		GameHost.fill(board, "1111.1111", "1", "1", "1");
		assertFalse(board.detectRemoveable());
	}

	@Test
	public void multicolourCountsAsAnyColour()
	{
		// Row 0 reads 1 1 6 1 1; the 6 fills in as colour 1, so the row is five long.
		assertEquals(5, group("11611", "222", "3").size());
	}

	/** A black stone in a line takes every stone of that line's colour, each once. */
	@Test
	public void blackTakesEveryStoneOfTheLinesColour()
	{
		// Row 0 holds four 2s and the black 7, making five; the 2s at (4,4), (7,0) and (7,8) bring
		// the total to eight, while the 3 at (2,1) stays.
		HashSet<String> cells = group("22722", "", ".3", "", "....2", "", "", "2.......2");
		assertEquals(8, cells.size());
		assertTrue(cells.contains("0,2") && cells.contains("4,4") && cells.contains("7,8"));
		assertFalse(cells.contains("2,1"));
	}

	/** The lightning takes six distinct stones of the board as it stands, not as it was last counted. */
	@Test
	public void theLightningTakesSixStonesOfTheBoardAsItStands()
	{
		// The full count is taken first on an older, fuller board so that a stale vNoEmpty would
		// give away the wrong stones.
		GameHost.fill(board, "123451234", "123451234");
		board.detectNoEmpty();
		GameHost.fill(board, "1.2.3", "", "4.5.6");
		board.hitStones();
		assertEquals(6, new HashSet<Object>(board.lightningRemove).size());
		for (Object o : board.lightningRemove)
		{
			// Each picked stone must be the very object now in its cell and must not be empty.
			assertSame(board.allStone[((Stone) o).h][((Stone) o).v], o);
			assertNotEquals(StoneManager.C_NULL, ((Stone) o).color);
		}
	}

	@Test
	public void theGameEndsWhenFewerThanThreeCellsAreEmpty()
	{
		String full = "123451234";
		MainCanvas.wantedState = Constant.STATE_PLAY_SELECT_STONE;
		GameHost.fill(board, full, full, full, full, full, full, full, "123451...");
		// createColor queues the next colours before layStone places them in the empty cells.
		board.createColor(StoneManager.CREATE_NUM);
		// Exactly three empty cells take all three stones, so the wanted state stays as it was.
		board.layStone();
		assertEquals(Constant.STATE_PLAY_SELECT_STONE, MainCanvas.wantedState);
		board.detectEmpty();
		assertEquals(0, board.vEmpty.size());

		GameHost.fill(board, full, full, full, full, full, full, full, "1234512..");
		board.layStone();
		// With two empty cells left, laying switches the wanted state to game over, and the stone
		// at (7,6) is still there.
		assertEquals(Constant.STATE_PLAY_GAME_OVER, MainCanvas.wantedState);
		assertNotEquals(StoneManager.C_NULL, board.allStone[7][6].color);
	}
}
