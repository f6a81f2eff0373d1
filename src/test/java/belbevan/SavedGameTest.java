/*
 * Plays a game, quits with Yes and checks the six saved records: board, score, high score, a
 * record holding 1, energy and the next colours. It then clears the static state a new process
 * would not carry over and launches again. Continue must then restore the same board, scores,
 * energy and next stones. The first launch must draw the Continue row dark, and tapping it there
 * must leave the menu unchanged.
 */
package belbevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import belbevan.code.Constant;
import belbevan.code.Main;
import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;
import belbevan.code.Stone;
import belbevan.code.StoneManager;
import belbevan.code.Tool;
import belbevan.j2me.RecordStore;
import belbevan.myandroid.AContext;

@RunWith(RobolectricTestRunner.class)
public class SavedGameTest
{
	@After
	public void allowExit()
	{
		// Exit is unblocked again even when the test fails, so later tests are not affected.
		GameHost.allowExit();
	}

	/**
	 * A first launch hides Continue; Yes saves records 1 to 6; the next launch shows Continue,
	 * which resumes the saved board, score, energy and next stones.
	 */
	@Test
	public void yesSavesAndTheNextLaunchContinues() throws Exception
	{
		// With exit blocked, the test can wait on GameHost.exitStatus after Yes instead of the run
		// ending.
		GameHost.blockExit();
		GameHost.launchToMenu();
		// No light pixels in the Continue row means that entry is not drawn on a first launch.
		assertEquals(0, LaunchTest.lightPixels(AContext.originalBuffer, 223, 209, 467, 242));
		GameHost.tap(300, 225);
		GameHost.sleep(200);
		assertEquals(Constant.STATE_MAINMENU, MainCanvas.gameState);
		GameHost.newGame();
		// Non-default values make each saved field tell apart from a fresh start.
		MainCanvas.score = 17;
		StoneManager.ENERGY = 12;
		byte[] board = colours(GameHost.board().allStone);
		byte[] next = colours(new Stone[][] { (Stone[]) GameHost.board().vColor.toArray(new Stone[0]) });
		// This tap returns from the game to the menu, and the top-right tap then raises the exit
		// dialog whose Yes button saves.
		GameHost.tap(600, 380);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_MAINMENU);
		GameHost.tap(640, 20);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.waitFor(() -> GameHost.exitStatus != null);

		RecordStore rs = RecordStore.openRecordStore("belbevan", false);
		// Record 3 also reads 17 because this first game's score becomes the high score.
		assertEquals(6, rs.getNumRecords());
		assertArrayEquals(board, rs.getRecord(1));
		assertEquals(17, Tool.byteToInt(rs.getRecord(2)));
		assertEquals(17, Tool.byteToInt(rs.getRecord(3)));
		assertEquals(1, Tool.byteToInt(rs.getRecord(4)));
		assertEquals(12, Tool.byteToInt(rs.getRecord(5)));
		assertArrayEquals(next, rs.getRecord(6));

		// A new process starts with fresh static state.
		Main.mainCanvas = null;
		MainCanvas.exitFlag = false;
		MainCanvas.score = 0;
		MainMenu.continueGame = false;
		MainMenu.logoTime = 0;
		StoneManager.ENERGY = 0;
		StoneManager.sColor = new byte[5];
		GameHost.launchToMenu();
		// Continue becomes visible only once the saved records have been found, so the test waits
		// for its light pixels.
		GameHost.waitFor(() -> LaunchTest.lightPixels(AContext.originalBuffer, 223, 209, 467, 242) > 50);
		GameHost.tap(300, 225);
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE);
		assertArrayEquals(board, colours(GameHost.board().allStone));
		assertEquals(17, MainCanvas.score);
		assertEquals(17, MainCanvas.hiScore);
		assertEquals(12, StoneManager.ENERGY);
		assertArrayEquals(next, colours(new Stone[][] { (Stone[]) GameHost.board().vColor.toArray(new Stone[0]) }));
		// The first three entries of sColor carry the restored next colours as well.
		assertArrayEquals(next, Arrays.copyOf(StoneManager.sColor, 3));
	}

	static byte[] colours(Stone[][] stones)
	{
		// The array is row-major: on a 9-wide board, index 10 maps to row 10 / 9 = 1, column 10 %
		// 9 = 1.
		byte[] b = new byte[stones.length * stones[0].length];
		for (int i = 0; i < b.length; i++)
		{
			b[i] = stones[i / stones[0].length][i % stones[0].length].color;
		}
		return b;
	}
}
