package belbevan.j2me;

import android.media.MediaPlayer;

import belbevan.myandroid.MainActivity;

/**
 * A J2ME player over android.media.MediaPlayer for one R.raw sound. The MediaPlayer is made on
 * prefetch or start, and deallocate releases it, so a later start makes it again.
 */
public class Player
{
	private final int rawId;
	private MediaPlayer mediaPlayer;
	private boolean looping;

	public Player(int rawId)
	{
		this.rawId = rawId;
	}

	public void prefetch()
	{
		if (mediaPlayer == null)
		{
			mediaPlayer = MediaPlayer.create(MainActivity.getActivity(), rawId);
			mediaPlayer.setLooping(looping);
		}
	}

	/**
	 * -1 loops for ever, as in J2ME; any other count plays once.
	 */
	public void setLoopCount(int count)
	{
		looping = count == -1;
		if (mediaPlayer != null)
		{
			mediaPlayer.setLooping(looping);
		}
	}

	public void start()
	{
		prefetch();
		mediaPlayer.start();
	}

	public void stop()
	{
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
	}

	public void deallocate()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
