/*
 * Covers Tool's helpers: four-byte big-endian int conversion, fixed-point sine and cosine, and the
 * trail step that points toward an aim.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import belbevan.code.Tool;

public class ToolTest
{
	@Test
	public void intsGoToFourBytesMostSignificantFirstAndBack()
	{
		// 258 is 0x0102, so the bytes are 0, 0, 1, 2; -2 is stored in two's complement as FF FF FF
		// FE.
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, Tool.intToByte(258));
		assertArrayEquals(new byte[] { -1, -1, -1, -2 }, Tool.intToByte(-2));
		for (int i : new int[] { 0, 258, 200, 65535, -2, Integer.MAX_VALUE, Integer.MIN_VALUE })
		{
			assertEquals(i, Tool.byteToInt(Tool.intToByte(i)));
		}
	}

	/** A full turn is 5760; 1024 stands for 1.0. */
	@Test
	public void sinAndCosFollowTheCircleInEveryQuadrant()
	{
		assertEquals(0, Tool.sin(0));
		assertEquals(1024, Tool.cos(0));
		// Steps of 90 from -7000 to 7000 cover negative angles and angles past a full turn, within
		// a tolerance of 8 out of 1024.
		for (int a = -7000; a <= 7000; a += 90)
		{
			double radians = a * 2 * Math.PI / 5760;
			assertEquals("sin " + a, 1024 * Math.sin(radians), Tool.sin(a), 8);
			assertEquals("cos " + a, 1024 * Math.cos(radians), Tool.cos(a), 8);
		}
	}

	/** The longer axis moves 9, the shorter its share, both scaled by v/2, toward (myx, myy). */
	@Test
	public void trailPointsAtTheAim()
	{
		// For dx 20 and dy 10, x moves 9 and y moves 9 * 10 / 20 = 4, both times v / 2 = 1.
		assertArrayEquals(new int[] { 9, 4 }, Tool.trail(0, 0, 20, 10, 2));
		assertArrayEquals(new int[] { -4, -9 }, Tool.trail(20, 20, 10, 0, 2));
		// With v = 7 each step is 9 * 7 / 2 = 31, with y negative toward the aim.
		assertArrayEquals(new int[] { 31, -31 }, Tool.trail(0, 0, 5, -5, 7));
		// Even with no distance to the aim, the result is (9, 9).
		assertArrayEquals(new int[] { 9, 9 }, Tool.trail(3, 3, 3, 3, 2));
	}
}
