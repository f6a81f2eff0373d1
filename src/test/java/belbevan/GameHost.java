package belbevan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;
import belbevan.code.MySound;
import belbevan.code.Stone;
import belbevan.code.StoneManager;
import belbevan.j2me.Display;
import belbevan.j2me.Player;
import belbevan.myandroid.AContext;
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
		// The ticks wait for the surface, whose showNotify releases them: on a slow machine the
		// activity's setup alone outlasts the first logo.
		MainCanvas.INTERRUPT = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.aview.surfaceCreated(MainActivity.aview.getHolder());
		return activity;
	}

	/** Launches and waits for the menu to take taps, with a whole menu frame in the buffer. */
	public static MainActivity launchToMenu()
	{
		MainActivity activity = launch();
		waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU && MainMenu.logoTime >= 42);
		return activity;
	}

	/** The menu's "New game", from the menu to play. */
	public static void newGame()
	{
		tap(300, 260);
		waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE);
	}

	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out in state " + MainCanvas.gameState + ", score " + MainCanvas.score + ", energy " + StoneManager.ENERGY, System.currentTimeMillis() < end);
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

	/**
	 * Holds the ticks and lays out the board, a string a row: '.' empty, a digit a colour. Play
	 * goes on from state 101 with no stone selected.
	 */
	public static StoneManager layOut(String... rows)
	{
		int held = hold();
		StoneManager board = fill(board(), rows);
		board.selectedStone = null;
		MainCanvas.setState(Constant.STATE_PLAY_SELECT_STONE, true);
		release(held);
		return board;
	}

	/** Holds the ticks, and returns the count of ticks once no tick runs. */
	public static int hold()
	{
		MainCanvas.INTERRUPT = true;
		int clk;
		do
		{
			clk = MainCanvas.CLK;
			sleep(150);
		}
		while (clk != MainCanvas.CLK);
		return clk;
	}

	/** Lets the held ticks go on, and waits for two of them. */
	public static void release(int held)
	{
		MainCanvas.INTERRUPT = false;
		waitFor(() -> MainCanvas.CLK > held + 1);
	}

	/** Lays out a board, a string a row: a digit a colour, '.' or nothing empty; stones normal. */
	public static StoneManager fill(StoneManager board, String... rows)
	{
		for (int i = 0; i < board.allStone.length; i++)
		{
			for (int j = 0; j < board.allStone[i].length; j++)
			{
				char c = i < rows.length && j < rows[i].length() ? rows[i].charAt(j) : '.';
				board.allStone[i][j] = new Stone(c == '.' ? StoneManager.C_NULL : (byte) (c - '0'), i, j);
				board.allStone[i][j].stoneState = Stone.SNormal;
				board.reachableArr[i][j] = 1;
			}
		}
		return board;
	}

	/** A tap on the board's cell in row h, column v. */
	public static void tapCell(int h, int v)
	{
		tap(StoneManager.BOARDX + StoneManager.SPACE * v + 25, StoneManager.BOARDY + StoneManager.SPACE * h + 25);
	}

	/** Whether the screen at (x, y) has the colour of the asset image at (imageX, imageY). */
	public static boolean shows(String image, int imageX, int imageY, int x, int y)
	{
		try (InputStream in = MainActivity.getActivity().getAssets().open("VGA/" + image + ".png"))
		{
			int want = BitmapFactory.decodeStream(in).getPixel(imageX, imageY);
			int got = AContext.originalBuffer.getPixel(x, y);
			return Math.abs(Color.red(want) - Color.red(got)) < 9 && Math.abs(Color.green(want) - Color.green(got)) < 9
					&& Math.abs(Color.blue(want) - Color.blue(got)) < 9;
		}
		catch (IOException e)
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
