/*
 * Wraps five players: player 0 plays the background track and players 1 to 4 play effects through
 * playSE, and a VOLUME_IDX of 0 silences both. playSound rebuilds player 0 from the first sound
 * resource whenever it starts a track. lastnPlay remembers the last track started, so repeated
 * calls for it do nothing until stopSound halts and releases every player and resets lastnPlay to
 * -1. Exceptions are printed and swallowed.
 */
package belbevan.code;

import android.util.Log;

import belbevan.j2me.Player;
import belbevan.j2me.VolumeControl;
import belbevan.myandroid.R;

public class MySound {
	private static MySound instance;
	private static String TAG = "MySound";
	
	public static int VOLUME_IDX = 2;		//音量级别
	private static int lastnPlay =  -1;
	private static int curnPlay  = -1;
	
	public static byte SOUND_BOSS = 0;
	public static byte SOUND_LOGO = 1;

	private static Player[] player = new Player[5];
	public static int S_STARTED = 1;
	public static int S_STOPPED = 2;
	public static int S_END_OF_MEDIA = 3;
	public static int S_VOLUME_CHANGED = 4;
	public static int S_CLOSED = 5;

	private VolumeControl soundVolume;
	
	public MySound(){
		instance = this;
		player[0] = new Player(R.raw.sound0);
		//音效声音播放器
		player[1] = new Player(R.raw.sound1);
		player[2] = new Player(R.raw.sound2);
		player[3] = new Player(R.raw.sound3);
		player[4] = new Player(R.raw.sound4);
	}
	
	//停止所有声音播放
	public void stopSound(){
		try {
			for(int i = 0; i < player.length; i ++){
				player[i].stop();
				player[i].deallocate();
			}
			lastnPlay = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void playSE(int num){
		try {
			if(num != -1){
				if(VOLUME_IDX != 0){
					player[num].start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void playSound(int num, int loop){
		try {
			//判断声音开关   及播放与否   & 非重复播放
			Log.e("",num + ", " + VOLUME_IDX + ", " + lastnPlay);
			
			if(num != -1){
				if(VOLUME_IDX != 0){
					curnPlay = num;
					if(curnPlay != lastnPlay){
						player[0].stop();
						player[0].deallocate();
						player[0] = new Player(R.raw.sound0);
						player[0].prefetch();
						player[0].setLoopCount(loop);
						soundVolume = new VolumeControl();

						player[0].start();
						
						lastnPlay = curnPlay;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns 0 until playSound has started a track and created soundVolume.
	 */
	public int level() {
		if (soundVolume != null)
			return soundVolume.getLevel();
		return 0;
	}
}
