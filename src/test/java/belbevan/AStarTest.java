/*
 * Runs AStar over small char grids, where 'x' marks a blocked cell, and checks the path it records
 * or that none is found.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import belbevan.astar.AStar;

public class AStarTest
{
	/**
	 * start and end are {row, column}: each row string becomes one row of the map.
	 */
	static AStar search(int[] start, int[] end, String... rows)
	{
		char[][] map = new char[rows.length][];
		for (int i = 0; i < rows.length; i++)
		{
			map[i] = rows[i].toCharArray();
		}
		AStar ast = new AStar();
		ast.init(map);
		ast.setStartNode(start[0], start[1]);
		ast.setEndNode(end[0], end[1]);
		ast.run();
		AStar.recordRace = true;
		return ast;
	}

	@Test
	public void thePathGoesAroundBlockedCellsOneStepAtATime()
	{
		String[] rows = { "....", ".xx.", "..x." };
		AStar ast = search(new int[] { 2, 0 }, new int[] { 2, 3 }, rows);
		assertTrue(ast.printRace());
		Vector race = ast.getRace();
		// The only way round is up column 0, along row 0 and down column 3: eight cells, so seven
		// steps once the start is left out.
		assertEquals(7, race.size());
		int[] at = { 2, 0 };
		for (Object o : race)
		{
			int[] step = (int[]) o;
			assertEquals(1, Math.abs(step[0] - at[0]) + Math.abs(step[1] - at[1]));
			assertTrue(rows[step[0]].charAt(step[1]) != 'x');
			at = step;
		}
		assertArrayEquals(new int[] { 2, 3 }, at);
	}

	@Test
	public void aWalledInTargetHasNoPath()
	{
		AStar ast = search(new int[] { 0, 0 }, new int[] { 2, 3 },
				"....",
				"...x",
				"..x.");
		// Both neighbours of (2, 3), above and to the left, are 'x', so no step can reach it.
		assertFalse(ast.printRace());
		assertNull(ast.getRace());
	}
}
