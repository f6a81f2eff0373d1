package belbevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;
import belbevan.code.MySound;
import belbevan.j2me.Display;
import belbevan.j2me.Player;
import belbevan.myandroid.MainActivity;

/**
 * The host's part of a launch: MediaPlayer's media info, the surface that Robolectric never
 * creates, and waits on the game thread, which runs in real time.
 */
public class GameHost
{
	public static MainActivity launch()
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.aview.surfaceCreated(MainActivity.aview.getHolder());
		return activity;
	}

	/** Launches and waits for the menu to take taps. */
	public static MainActivity launchToMenu()
	{
		MainActivity activity = launch();
		waitFor(() -> MainCanvas.gameState == 9 && MainMenu.logoTime >= 40);
		return activity;
	}

	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** A tap in game coordinates, as AView hands it on. */
	public static void tap(int x, int y)
	{
		Display.pointerPressed(x, y);
		Display.pointerReleased(x, y);
	}

	public static MediaPlayer mediaPlayer(int sound)
	{
		try
		{
			Field players = MySound.class.getDeclaredField("player");
			players.setAccessible(true);
			Field media = Player.class.getDeclaredField("mediaPlayer");
			media.setAccessible(true);
			return (MediaPlayer) media.get(((Player[]) players.get(null))[sound]);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static boolean playing(int sound)
	{
		MediaPlayer player = mediaPlayer(sound);
		return player != null && player.isPlaying();
	}
}
