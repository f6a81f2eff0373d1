/*
 * Keeps one lazily made Display and the Canvas set current on it, and passes each key, pointer and
 * visibility event to that Canvas; until a Canvas is set, events are dropped.
 */
package belbevan.j2me;

/**
 * The one display. AView and the screen receiver hand their events to the current Canvas here.
 */
public class Display
{
	private static Display display;
	/**
	 * Static, so the static event methods reach the Canvas that setCurrent stored through any
	 * Display instance.
	 */
	private static Canvas current;

	public static Display getDisplay(MIDlet midlet)
	{
		if (display == null)
		{
			display = new Display();
		}
		return display;
	}

	public void setCurrent(Canvas canvas)
	{
		current = canvas;
	}

	public static void keyPressed(int keyCode)
	{
		if (current != null)
		{
			current.keyPressed(keyCode);
		}
	}

	public static void pointerPressed(int x, int y)
	{
		if (current != null)
		{
			current.pointerPressed(x, y);
		}
	}

	public static void pointerReleased(int x, int y)
	{
		if (current != null)
		{
			current.pointerReleased(x, y);
		}
	}

	public static void showNotify()
	{
		if (current != null)
		{
			current.showNotify();
		}
	}

	public static void hideNotify()
	{
		if (current != null)
		{
			current.hideNotify();
		}
	}
}
