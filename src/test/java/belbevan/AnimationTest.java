/*
 * Loads one animation asset under Robolectric and drives an Animation over it: how pages advance,
 * loop and pause, where draw puts the module and hands crosses and rects to the Drawer under each
 * attr, and how the cross and rect getters place and mirror the same points.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import belbevan.animation.Animation;
import belbevan.animation.AnimationData;
import belbevan.animation.Drawer;
import belbevan.j2me.Graphics;
import belbevan.myandroid.MainActivity;

/**
 * energy1_0.dat: six pages of delay 1 over frames 0 to 5; each frame a 30x125 module at (-29,
 * -17), crosses (-14, 7) and (-14, 107), and the rect (-29, 7, 30, 100).
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest
{
	List<String> calls = new ArrayList<>();
	Animation ani;

	@Before
	public void load()
	{
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		AnimationData data = new AnimationData();
		// Only image slot 0 is loaded; the Drawer records each cross and rect that draw reports,
		// as its frame, group, index and placed values.
		data.load("/VGA/energy1_0.dat", new Drawer()
		{
			public void callbackCross(Graphics g, AnimationData aniData, int object, int frame, int i, int j, int iX, int iY)
			{
				calls.add("cross " + frame + " " + i + " " + j + " " + iX + " " + iY);
			}

			public void callbackRect(Graphics g, AnimationData aniData, int object, int frame, int i, int j, int iX, int iY, int width, int height)
			{
				calls.add("rect " + frame + " " + i + " " + j + " " + iX + " " + iY + " " + width + " " + height);
			}
		}, new int[] { 0 });
		ani = new Animation(data);
		ani.setObject(0);
	}

	@Test
	public void pagesKeepTheirDelaysHoldTheLastPageLoopAndPause()
	{
		int[] pages = new int[14];
		for (int n = 0; n < pages.length; n++)
		{
			pages[n] = ani.getPage();
			ani.logic();
		}
		// Delay 1 holds each page for two logic calls; with looping off the last page, 5, stays.
		assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 5, 5 }, pages);
		assertTrue(ani.isEnd());
		assertEquals(5, ani.getFrame());

		// From page 4 with looping on, four calls pass pages 4 and 5 twice each and wrap to page
		// 0.
		ani.setPage(4);
		ani.setLoop(true);
		for (int n = 0; n < 4; n++)
		{
			ani.logic();
		}
		assertEquals(0, ani.getPage());
		assertFalse(ani.isEnd());
		ani.setPause(true);
		ani.logic();
		ani.logic();
		assertEquals(0, ani.getPage());
	}

	/** draw places the module by attr, calls the drawer for each cross and rect, and hides. */
	@Test
	public void drawPlacesFlipsAndHides()
	{
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(bitmap);
		ani.draw(g, 100, 100);
		// At (100, 100) the cross (-14, 7) lands at (86, 107) and the rect (-29, 7) at (71, 107).
		assertEquals(Arrays.asList("cross 0 0 0 86 107", "cross 0 0 1 86 207", "rect 0 0 0 71 107 30 100"), calls);
		// Unmirrored, the 30x125 module spans x 71 to 100 and y 83 to 207, so (80, 200) is inside
		// and (120, 200) and (80, 5) are not.
		assertTrue(drawn(bitmap, 80, 200) && !drawn(bitmap, 120, 200) && !drawn(bitmap, 80, 5));

		for (int attr = 1; attr <= 3; attr++)
		{
			bitmap.eraseColor(Color.TRANSPARENT);
			ani.setAttr(attr);
			ani.draw(g, 100, 100);
			// Mirroring left to right moves the module to x 99 to 128 (100 + 29 - 30); top to
			// bottom, to y -8 to 116; each checked point's mirror must stay blank.
			int x = attr >= 2 ? 120 : 80;
			int y = attr % 2 == 1 ? 5 : 200;
			assertTrue("attr " + attr, drawn(bitmap, x, y) && !drawn(bitmap, 200 - x, y) && !drawn(bitmap, x, 205 - y));
		}

		bitmap.eraseColor(Color.TRANSPARENT);
		calls.clear();
		ani.setDraw(false);
		ani.draw(g, 100, 100);
		assertTrue(calls.isEmpty() && !drawn(bitmap, 120, 200) && !drawn(bitmap, 120, 5));
	}

	@Test
	public void crossesAndRectsArePlacedAndFlippedAsDrawn()
	{
		assertArrayEquals(new short[] { 86, 107 }, ani.getCross(0, 0, 100, 100));
		ani.setAttr(3);
		// With attr 3 both axes mirror about (100, 100): x 100 + 14 = 114, y 100 - 7 = 93, and the
		// second cross's y is 100 - 107 = -7.
		assertArrayEquals(new short[] { 114, 93 }, ani.getCross(0, 0, 100, 100));
		assertArrayEquals(new short[][] { { 114, 93 }, { 114, -7 } }, ani.getCrossArray(0, 100, 100));
		// A rect mirrors with its size: x 100 + 29 - 30 = 99, y 100 - 7 - 100 = -7.
		assertArrayEquals(new short[] { 99, -7, 30, 100 }, ani.getRect(0, 0, 100, 100));
		ani.setAttr(2);
		assertArrayEquals(new short[][] { { 99, 107, 30, 100 } }, ani.getRectArray(0, 100, 100));
	}

	static boolean drawn(Bitmap b, int x, int y)
	{
		return Color.alpha(b.getPixel(x, y)) != 0;
	}
}
