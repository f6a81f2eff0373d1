package belbevan.j2me;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import belbevan.myandroid.MainActivity;

/**
 * An immutable J2ME image over a bitmap decoded from the app's assets.
 */
public class Image
{
	final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * name is a J2ME resource path: "/VGA/x.png" is the asset "VGA/x.png".
	 */
	public static Image createImage(String name) throws IOException
	{
		InputStream in = MainActivity.getActivity().getAssets().open(name.substring(1));
		try
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
			{
				throw new IOException("not an image: " + name);
			}
			return new Image(bitmap);
		}
		finally
		{
			in.close();
		}
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}
}
