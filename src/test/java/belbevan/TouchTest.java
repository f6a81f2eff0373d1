/*
 * Checks that on a wide screen the buffer is stretched to fill the view, and that touches are
 * scaled back into buffer coordinates before the game sees them.
 */
package belbevan;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.myandroid.AContext;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1332dp-h600dp-land-mdpi")
public class TouchTest
{
	/** On a 1332x600 screen the buffer stretches 2 by 1.5; a touch lands in buffer coordinates. */
	@Test
	public void aTouchOnAStretchedScreenHitsTheMenuRow()
	{
		GameHost.launchToMenu();
		assertEquals(2f, AContext.scaleW, 0.001f);
		assertEquals(1.5f, AContext.scaleH, 0.001f);
		assertEquals(new Rect(0, 0, 1332, 600), AContext.targetRect);
		// "New game" is at (300, 260) in the buffer.
		MainActivity.aview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 390, 0));
		// The touch point (600, 390) divided by (2, 1.5) gives buffer point (300, 260).
		MainActivity.aview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 390, 0));
		GameHost.waitFor(() -> MainCanvas.gameState == Constant.STATE_PLAY_SELECT_STONE);
	}
}
