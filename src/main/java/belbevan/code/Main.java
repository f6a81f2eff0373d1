/*
 * MIDlet entry point: startApp builds the MainCanvas only once, shows it and starts it, so
 * resuming after a pause reuses the same canvas. Pausing or exiting sets MainCanvas.INTERRUPT, and
 * exitApp then destroys the app and clears the instance.
 */
package belbevan.code;

import belbevan.j2me.Display;
import belbevan.j2me.MIDlet;

public class Main extends MIDlet
{
	public static MainCanvas mainCanvas = null;
	public static Main instance;

	public Main()
	{
		instance = this;
	}

	public void startApp()
	{
		if (mainCanvas == null)
		{
			mainCanvas = new MainCanvas(this);
			Display.getDisplay(this).setCurrent(mainCanvas);
			mainCanvas.start();
		}
	}

	protected void pauseApp()
	{
		MainCanvas.INTERRUPT = true;
	}

	protected void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public static void exitApp()
	{
		MainCanvas.INTERRUPT = true;
		instance.destroyApp(false);
		instance = null;
	}
}
