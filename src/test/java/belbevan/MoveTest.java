/*
 * Drives one full turn on a laid-out board through real taps. Selecting and deselecting stones
 * moves the game between the select-stone and select-aim states, and a walled-in cell is refused.
 * A legal aim starts the move along its path. The test then checks that the three queued next
 * colours were laid and that new ones are drawn in the next slots.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.Stone;
import belbevan.code.StoneManager;
import belbevan.myandroid.AContext;

@RunWith(RobolectricTestRunner.class)
public class MoveTest
{
	/**
	 * Select, deselect, select another, a tap on a walled-in cell, then a move along the path:
	 * the stone lands, the three next stones are laid and three new ones show.
	 */
	@Test
	public void aSelectedStoneWalksItsPathAndThreeStonesFollow()
	{
		GameHost.launchToMenu();
		GameHost.newGame();
		// Row h runs top to bottom and column v left to right; a digit is a stone's colour and a
		// dot an empty cell.
		StoneManager board = GameHost.layOut(
				"1........",
				".........",
				".........",
				".........",
				".........",
				".........",
				"2.......3",
				".......3.");
		GameHost.tapCell(0, 0);
		assertEquals(Constant.STATE_PLAY_SELECT_AIM, MainCanvas.gameState);
		assertEquals(Stone.SSlected, board.allStone[0][0].stoneState);
		// Cell (7,8) is walled in by the 3s at (6,8) and (7,7), so it is unreachable, while (2,3)
		// can be reached.
		assertEquals(0, board.reachableArr[7][8]);
		assertEquals(1, board.reachableArr[2][3]);
		GameHost.waitFor(() -> forbidShows(7, 8));
		GameHost.tapCell(7, 8);
		assertEquals(Constant.STATE_PLAY_SELECT_AIM, MainCanvas.gameState);
		assertSame(board.allStone[0][0], board.selectedStone);

		GameHost.tapCell(0, 0);
		assertEquals(Constant.STATE_PLAY_SELECT_STONE, MainCanvas.gameState);
		assertEquals(Stone.SNormal, board.allStone[0][0].stoneState);
		// Selecting (0,0) and then tapping another stone moves the selection to it and leaves
		// (0,0) normal.
		GameHost.tapCell(0, 0);
		GameHost.tapCell(6, 0);
		assertEquals(Stone.SNormal, board.allStone[0][0].stoneState);
		assertSame(board.allStone[6][0], board.selectedStone);

		GameHost.tapCell(0, 0);
		// The queued colours are captured before the move, because laying the stones refills
		// vColor.
		byte[] next = colours(board);
		GameHost.tapCell(2, 3);
		assertEquals(Constant.STATE_PLAY_MOVING, MainCanvas.gameState);
		// The last path point is the pixel of cell (2,3): x = 49 + 50 * 3 = 199 and y = 50 * 2 =
		// 100. The walk from (0,0) has 2 + 3 = 5 cell steps, matching five points.
		assertArrayEquals(new int[] { 49 + 150, 100 }, (int[]) StoneManager.vRacexy.lastElement());
		assertEquals(5, StoneManager.vRacexy.size());
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE && board.allStone[2][3].color == 1);
		assertEquals(StoneManager.C_NULL, board.allStone[0][0].color);
		board.detectNoEmpty();
		// Four stones were already on the board (2,3), (6,0), (6,8) and (7,7), plus three laid
		// ones make seven, since no line of five was formed.
		assertEquals(7, StoneManager.vNoEmpty.size());
		byte[] laid = new byte[3];
		int n = 0;
		for (Object o : StoneManager.vNoEmpty)
		{
			Stone s = (Stone) o;
			// Skipping the four known cells leaves exactly the three newly laid stones.
			if (!(s.h == 2 && s.v == 3) && !(s.h == 6 && s.v == 8) && !(s.h == 7 && s.v == 7) && !(s.h == 6 && s.v == 0))
			{
				laid[n++] = s.color;
			}
		}
		// Laid cells come in board order and the queue in its own order, so both are sorted and
		// compared as multisets.
		Arrays.sort(laid);
		Arrays.sort(next);
		assertArrayEquals(next, laid);
		GameHost.waitFor(() -> nextShows(board));
	}

	static byte[] colours(StoneManager board)
	{
		// The result holds one colour per queued next stone, in queue order.
		byte[] b = new byte[board.vColor.size()];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = ((Stone) board.vColor.elementAt(i)).color;
		}
		return b;
	}

	/** The translucent dark red of forbid.png over the grey board. */
	static boolean forbidShows(int h, int v)
	{
		// The sample is the centre of cell (h, v): x = 49 + 50v + 25 and y = 50h + 25, e.g. (7,8)
		// gives (474, 375).
		int p = AContext.originalBuffer.getPixel(49 + 50 * v + 25, 50 * h + 25);
		return Color.red(p) > Color.green(p) + 20;
	}

	/** Next slot i, at x 578 - 23 i, shows the colour of next stone i. */
	static boolean nextShows(StoneManager board)
	{
		for (int i = 0; i < 3; i++)
		{
			int colour = ((Stone) board.vColor.elementAt(i)).color;
			// For colour 2 in slot 1 this compares point (75, 15) of the next image with buffer
			// point (570, 133).
			if (!GameHost.shows("next", colour * 30 + 15, 15, 578 - 23 * i + 15, 133))
			{
				return false;
			}
		}
		return true;
	}
}
