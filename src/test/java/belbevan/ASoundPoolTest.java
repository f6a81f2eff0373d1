/*
 * Checks that ASoundPool plays the sound picked by its load order, at a volume scaled from the
 * given level, using Robolectric's shadow of the pool's SoundPool to see what was played.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import belbevan.myandroid.ASoundPool;
import belbevan.myandroid.MainActivity;
import belbevan.myandroid.R;

@RunWith(RobolectricTestRunner.class)
public class ASoundPoolTest
{
	@Test
	public void playsALoadedSoundAtItsLevel() throws ReflectiveOperationException
	{
		MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
		ASoundPool pool = new ASoundPool();
		pool.init(2, 0);
		pool.load(R.raw.sound2);
		pool.load(R.raw.sound3);
		// Index 1 is expected to pick the second load, sound3, so sound2 must not play; level 50
		// is expected as volume 0.5 on each side.
		pool.play(1, 50);
		// The SoundPool is a private field, read by reflection to reach its shadow.
		Field field = ASoundPool.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool shadow = shadowOf((SoundPool) field.get(pool));
		assertFalse(shadow.wasResourcePlayed(R.raw.sound2));
		assertEquals(1, shadow.getResourcePlaybacks(R.raw.sound3).size());
		ShadowSoundPool.Playback played = shadow.getResourcePlaybacks(R.raw.sound3).get(0);
		assertEquals(0.5f, played.leftVolume, 0f);
		assertEquals(0.5f, played.rightVolume, 0f);
	}
}
