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
import belbevan.code.StoneManager;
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

	/** Launches and waits for the menu to take taps, with a whole menu frame in the buffer. */
	public static MainActivity launchToMenu()
	{
		MainActivity activity = launch();
		waitFor(() -> MainCanvas.gameState == 9 && MainMenu.logoTime >= 42);
		return activity;
	}

	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
	}

	public static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** A tap in game coordinates, as AView hands it on. */
	public static void tap(int x, int y)
	{
		Display.pointerPressed(x, y);
		Display.pointerReleased(x, y);
	}

	/** The board of the running game. */
	public static StoneManager board()
	{
		try
		{
			Field board = MainCanvas.class.getDeclaredField("sManager");
			board.setAccessible(true);
			return (StoneManager) board.get(MainCanvas.instance);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** The status System.exit was called with, or null. */
	public static volatile Integer exitStatus;

	/** Keeps System.exit, which safeExit calls, from ending the test JVM. */
	public static void blockExit()
	{
		exitStatus = null;
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	public static void allowExit()
	{
		System.setSecurityManager(null);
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
