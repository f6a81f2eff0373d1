package belbevan.j2me;

import belbevan.myandroid.AContext;
import belbevan.myandroid.MainActivity;

/**
 * A J2ME Canvas drawn into AContext's buffer. The event methods do nothing unless overridden.
 */
public abstract class Canvas
{
	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode)
	{
	}

	protected void pointerPressed(int x, int y)
	{
	}

	protected void pointerReleased(int x, int y)
	{
	}

	protected void showNotify()
	{
	}

	protected void hideNotify()
	{
	}

	/**
	 * The activity is always full screen, so there is nothing to change.
	 */
	public void setFullScreenMode(boolean mode)
	{
	}

	/**
	 * Paints the next frame into the buffer. As in J2ME, each paint starts with the whole screen as
	 * its clip.
	 */
	public void repaint()
	{
		Graphics g = AContext.graphics;
		g.setClip(0, 0, (int) AContext.bufferWidth, (int) AContext.bufferHeight);
		paint(g);
	}

	/**
	 * Shows the painted frame on the surface.
	 */
	public void serviceRepaints()
	{
		MainActivity.aview.updateSurface(null);
	}
}
