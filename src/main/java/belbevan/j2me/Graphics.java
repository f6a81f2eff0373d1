package belbevan.j2me;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * J2ME drawing over an android.graphics.Canvas on a bitmap.
 */
public class Graphics
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();

	public Graphics(Bitmap bitmap)
	{
		canvas = new android.graphics.Canvas(bitmap);
	}

	/**
	 * Replaces the clip, as in J2ME. Android's clipRect only narrows the clip, so the canvas goes
	 * back to its unclipped state first.
	 */
	public void setClip(int x, int y, int width, int height)
	{
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void setColor(int rgb)
	{
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
	}

	/**
	 * Draws a region of an image. transform is J2ME's: 0 none, 1 mirrored top to bottom
	 * (TRANS_MIRROR_ROT180), 2 mirrored left to right (TRANS_MIRROR), 3 both (TRANS_ROT180).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor)
	{
		canvas.save();
		canvas.translate(anchorX(xDest, width, anchor), anchorY(yDest, height, anchor));
		canvas.scale((transform & 2) != 0 ? -1 : 1, (transform & 1) != 0 ? -1 : 1, width / 2f, height / 2f);
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height), new Rect(0, 0, width, height), null);
		canvas.restore();
	}

	private static int anchorX(int x, int width, int anchor)
	{
		if ((anchor & HCENTER) != 0)
		{
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor)
	{
		if ((anchor & VCENTER) != 0)
		{
			return y - height / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}
}
