package belbevan.j2me;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import belbevan.myandroid.MainActivity;

/**
 * Host services that the J2ME code reaches without a MIDlet: logging and the browser.
 */
public class ATool
{
	public static void print(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	/**
	 * J2ME's platformRequest: the url opens in whatever app views it.
	 */
	public static void launchBrowser(String url)
	{
		MainActivity.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
