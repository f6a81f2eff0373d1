package belbevan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest
{
	/** Help pages 1 to 4 with Next and Prev, stopping at the ends; Back; About and its Back. */
	@Test
	public void helpPagesThroughAndAboutReturnToTheMenu()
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
		GameHost.waitFor(() -> shows("help4"));
		GameHost.tap(110, 330);
		GameHost.waitFor(() -> shows("help3"));
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);

		GameHost.tap(300, 340);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_ABOUT && shows("about"));
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);
	}

	/** The page's own colour at (5, 5) of its image, drawn at x 33. */
	static boolean shows(String page)
	{
		return GameHost.shows(page, 5, 5, 38, 5);
	}
}
