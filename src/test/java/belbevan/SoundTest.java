/*
 * Checks the game's sounds through Robolectric's media player shadows. Music loops from launch and
 * follows the system music volume as a level. A menu tap plays sound 1 and a stone move plays
 * sound 2. Starting a new track ends the old music player.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SoundTest
{
	/**
	 * The music loops from the start; a menu tap plays sound 1, a move sound 2. Another track lets
	 * the music go.
	 */
	@Test
	public void musicLoopsAndTapsAndMovesPlayTheirSounds()
	{
		MainActivity activity = GameHost.launchToMenu();
		assertTrue(GameHost.playing(0) && GameHost.mediaPlayer(0).isLooping());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Setting the volume to 2/5 of the maximum should read back as level 40, that is 40
		// percent.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 5, 0);
		assertEquals(40, MainCanvas.mysound.level());

		GameHost.tap(300, 260);
		assertTrue(GameHost.playing(1));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE);
		// Only (0,0) holds colour 1 and (7,8) colour 2; empty strings leave whole rows empty, so
		// (0,4) is reachable.
		GameHost.layOut("1", "", "", "", "", "", "", "........2");
		GameHost.tapCell(0, 0);
		GameHost.tapCell(0, 4);
		assertTrue(GameHost.playing(2));

		MediaPlayer music = GameHost.mediaPlayer(0);
		// After this call the old music player has reached END, yet sound 0 is still reported as
		// playing.
		MainCanvas.mysound.playSound(1, -1);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(GameHost.playing(0));
	}
}
