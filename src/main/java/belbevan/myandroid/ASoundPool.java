/*
 * Wraps a SoundPool: init sizes the pool and the id table, load stores resources in call order,
 * and play takes a sound's load position plus a 0–100 volume.
 */
package belbevan.myandroid;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 支持同时播放多个声音的类。
 */
public class ASoundPool
{
	private SoundPool soundPool;
	public int[] idArray;
	private int index;
	
	public void init(int sounds, int quality)
	{
        soundPool = new SoundPool(sounds, AudioManager.STREAM_MUSIC, 100);
        idArray = new int[sounds];
		index = 0;
	}
	public void load(int ID)
	{
		idArray[index] = soundPool.load(MainActivity.getActivity(), ID, 1);
		index ++;
	}
	public void play(int id, float level)
	{
		float vol = level / 100f;
		soundPool.play(idArray[id], vol, vol, 0, 0, 1);
	}

}
