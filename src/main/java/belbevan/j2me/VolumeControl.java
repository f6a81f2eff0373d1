package belbevan.j2me;

import android.content.Context;
import android.media.AudioManager;

import belbevan.myandroid.MainActivity;

/**
 * Reads the music stream's volume.
 */
public class VolumeControl
{
	/**
	 * The music volume as a percentage, 0 to 100.
	 */
	public int getLevel()
	{
		AudioManager audio = (AudioManager) MainActivity.getActivity().getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}
