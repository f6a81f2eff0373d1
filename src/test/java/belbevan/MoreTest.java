/*
 * Checks that tapping the More row of the main menu starts an external view intent carrying a
 * fixed address, read back from Robolectric's record of started activities.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreTest
{
	@Test
	public void moreOpensTheGamesAddress()
	{
		MainActivity activity = GameHost.launchToMenu();
		// The buffer point (300, 380) is the row this test expects to act as More.
		GameHost.tap(300, 380);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn", intent.getDataString());
	}
}
