package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;
import belbevan.myandroid.AContext;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/** Logo 1 on white, logo 2 on black, then the menu with its words; the music plays. */
	@Test
	public void startsThroughBothLogosToTheMenu() throws Exception
	{
		GameHost.launch();
		// The buffer is read while the game thread draws into it, so each look is waited for.
		GameHost.waitFor(() -> MainMenu.logoTime > 2 && MainMenu.logoTime < 15 && AContext.originalBuffer.getPixel(5, 5) == Color.WHITE
				&& dark(AContext.originalBuffer.getPixel(333, 200)));
		assertEquals(Constant.STATE_MAINMENU, MainCanvas.gameState);
		GameHost.waitFor(() -> MainMenu.logoTime > 22 && MainMenu.logoTime < 35 && AContext.originalBuffer.getPixel(5, 5) == Color.BLACK
				&& !dark(AContext.originalBuffer.getPixel(333, 200)));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU && MainMenu.logoTime >= 42);
		GameHost.hold();
		Bitmap screen = AContext.originalBuffer.copy(Bitmap.Config.ARGB_8888, false);
		assertTrue(dark(screen.getPixel(5, 395)) && screen.getPixel(5, 395) != Color.BLACK);
		assertTrue("the words of the menu show", lightPixels(screen, 223, 245, 467, 283) > 50);
		assertTrue(GameHost.playing(0));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static boolean dark(int pixel)
	{
		return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 300;
	}

	/** Pixels as light as words. */
	static int lightPixels(Bitmap b, int left, int top, int right, int bottom)
	{
		int n = 0;
		for (int x = left; x < right; x++)
		{
			for (int y = top; y < bottom; y++)
			{
				int p = b.getPixel(x, y);
				n += Color.red(p) + Color.green(p) + Color.blue(p) > 600 ? 1 : 0;
			}
		}
		return n;
	}
}
