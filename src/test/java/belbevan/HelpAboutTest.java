package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.MainCanvas;
import belbevan.myandroid.AContext;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest
{
	/** Help pages 1 to 4 with Next and Prev, stopping at the ends; Back; About and its Back. */
	@Test
	public void helpPagesThroughAndAboutReturnToTheMenu() throws IOException
	{
		GameHost.launchToMenu();
		GameHost.tap(300, 300);
		GameHost.waitFor(() -> shows("help1"));
		GameHost.tap(110, 330);
		GameHost.waitFor(() -> shows("help1"));
		for (int page = 2; page <= 4; page++)
		{
			GameHost.tap(550, 330);
			int p = page;
			GameHost.waitFor(() -> shows("help" + p));
		}
		GameHost.tap(550, 330);
		GameHost.sleep(200);
		assertTrue(shows("help4"));
		GameHost.tap(110, 330);
		GameHost.waitFor(() -> shows("help3"));
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == 9);

		GameHost.tap(300, 340);
		GameHost.waitFor(() -> MainCanvas.gameState == 113 && shows("about"));
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == 9);
	}

	/** The page's own colour at (5, 5) of its image, drawn at x 33. */
	static boolean shows(String page)
	{
		try (InputStream in = MainActivity.getActivity().getAssets().open("VGA/" + page + ".png"))
		{
			Bitmap image = BitmapFactory.decodeStream(in);
			int want = image.getPixel(5, 5);
			int got = AContext.originalBuffer.getPixel(38, 5);
			return Math.abs(Color.red(want) - Color.red(got)) < 9 && Math.abs(Color.green(want) - Color.green(got)) < 9
					&& Math.abs(Color.blue(want) - Color.blue(got)) < 9;
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
