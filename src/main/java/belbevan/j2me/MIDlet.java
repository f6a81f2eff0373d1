package belbevan.j2me;

import belbevan.myandroid.MainActivity;

/**
 * The game's entry class. AContext.launchMIDlet creates it by reflection and calls startApp.
 */
public abstract class MIDlet
{
	public abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * The MIDlet has finished: the whole app ends with it.
	 */
	public final void notifyDestroyed()
	{
		MainActivity.instance.safeExit();
	}
}
