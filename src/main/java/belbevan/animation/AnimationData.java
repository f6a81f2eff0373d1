package belbevan.animation;

import java.io.DataInputStream;
import java.io.IOException;

import belbevan.j2me.Graphics;
import belbevan.j2me.Image;
import belbevan.myandroid.MainActivity;

/**
 * Frames and actions of animated objects, read from a .dat asset. The file is big-endian, as
 * DataInputStream reads it; counts are unsigned bytes:
 * 
 * <pre>
 * imageCount, then each image's file name (UTF, beside the .dat)
 * objectCount, then each object:
 *   frameCount, then each frame:
 *     moduleCount, each module: image slot, region x, y, w, h, placed at x, y
 *     crossGroupCount, each group: count, each cross: x, y
 *     rectGroupCount, each group: count, each rect: x, y, w, h
 *   actionCount, then each action:
 *     pageCount, each page: frame id (byte), delay (byte), dx, dy
 * </pre>
 * 
 * Every other number is a short, the module's image slot too. A frame is placed at (x + dx,
 * y + dy); attr mirrors it about that point: 1 top to bottom, 2 left to right, 3 both.
 */
public class AnimationData
{
	// 贴图
	public Image[] images;

	/**
	 * object[o][0] is the Object[] of frames, each {short[][] modules, short[][][] crosses,
	 * short[][][] rects}; object[o][1] is the Object[] of actions, each an Object[][] of pages {
	 * byte[]{frameId, delay}, short[]{dx, dy} }.
	 */
	public Object[][] object;

	private String[] imageNames;

	private Drawer drawer;

	/**
	 * path is a resource path as for Image. drawer, where not null, is called back for each cross
	 * and rect of every frame that draw draws. imgIndexArray lists the image slots to load now.
	 */
	public void load(String path, Drawer drawer, int[] imgIndexArray)
	{
		this.drawer = drawer;
		try
		{
			DataInputStream in = new DataInputStream(MainActivity.getActivity().getAssets().open(path.substring(1)));
			try
			{
				imageNames = new String[in.readUnsignedByte()];
				for (int i = 0; i < imageNames.length; i++)
				{
					imageNames[i] = in.readUTF();
				}
				object = new Object[in.readUnsignedByte()][];
				for (int o = 0; o < object.length; o++)
				{
					Object[] frames = new Object[in.readUnsignedByte()];
					for (int f = 0; f < frames.length; f++)
					{
						frames[f] = new Object[] { readEntries(in, 7), readGroups(in, 2), readGroups(in, 4) };
					}
					Object[] actions = new Object[in.readUnsignedByte()];
					for (int a = 0; a < actions.length; a++)
					{
						Object[][] pages = new Object[in.readUnsignedByte()][];
						for (int p = 0; p < pages.length; p++)
						{
							pages[p] = new Object[] { new byte[] { in.readByte(), in.readByte() }, new short[] { in.readShort(), in.readShort() } };
						}
						actions[a] = pages;
					}
					object[o] = new Object[] { frames, actions };
				}
			}
			finally
			{
				in.close();
			}
			images = new Image[imageNames.length];
			String dir = path.substring(0, path.lastIndexOf('/') + 1);
			for (int i = 0; i < imgIndexArray.length; i++)
			{
				images[imgIndexArray[i]] = Image.createImage(dir + imageNames[imgIndexArray[i]]);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("cannot load " + path, e);
		}
	}

	/**
	 * A count, then that many entries of size shorts.
	 */
	private static short[][] readEntries(DataInputStream in, int size) throws IOException
	{
		short[][] e = new short[in.readUnsignedByte()][size];
		for (int j = 0; j < e.length; j++)
		{
			for (int k = 0; k < size; k++)
			{
				e[j][k] = in.readShort();
			}
		}
		return e;
	}

	private static short[][][] readGroups(DataInputStream in, int size) throws IOException
	{
		short[][][] g = new short[in.readUnsignedByte()][][];
		for (int i = 0; i < g.length; i++)
		{
			g[i] = readEntries(in, size);
		}
		return g;
	}

	public void setMFImage(int slot, Image img)
	{
		images[slot] = img;
	}

	private Object[] frame(int iObject, int frameId)
	{
		return (Object[]) ((Object[]) object[iObject][0])[frameId];
	}

	/**
	 * Places a span at offset off and length len of a frame at origin o, mirrored when flip is set.
	 */
	private static short place(int o, int off, int len, boolean flip)
	{
		return (short) (flip ? o - off - len : o + off);
	}

	public void draw(Graphics g, int x, int y, Image[] images, int iObject, int iAction, int iPage, int attr)
	{
		Object[] page = ((Object[][]) ((Object[]) object[iObject][1])[iAction])[iPage];
		int frameId = ((byte[]) page[0])[0] & 255;
		int ox = x + ((short[]) page[1])[0];
		int oy = y + ((short[]) page[1])[1];
		short[][] modules = (short[][]) frame(iObject, frameId)[0];
		for (int m = 0; m < modules.length; m++)
		{
			short[] md = modules[m];
			Image img = images != null && images[md[0]] != null ? images[md[0]] : this.images[md[0]];
			g.drawRegion(img, md[1], md[2], md[3], md[4], attr, place(ox, md[5], md[3], (attr & 2) != 0), place(oy, md[6], md[4], (attr & 1) != 0), Graphics.TOP | Graphics.LEFT);
		}
		if (drawer != null)
		{
			short[][][] crosses = (short[][][]) frame(iObject, frameId)[1];
			for (int i = 0; i < crosses.length; i++)
			{
				for (int j = 0; j < crosses[i].length; j++)
				{
					short[] c = getCross(iObject, frameId, i, j, x, y, attr, ((short[]) page[1])[0], ((short[]) page[1])[1]);
					drawer.callbackCross(g, this, iObject, frameId, i, j, c[0], c[1]);
				}
			}
			short[][][] rects = (short[][][]) frame(iObject, frameId)[2];
			for (int i = 0; i < rects.length; i++)
			{
				for (int j = 0; j < rects[i].length; j++)
				{
					short[] r = getRect(iObject, frameId, i, j, x, y, attr, ((short[]) page[1])[0], ((short[]) page[1])[1]);
					drawer.callbackRect(g, this, iObject, frameId, i, j, r[0], r[1], r[2], r[3]);
				}
			}
		}
	}

	/**
	 * Cross j of group i as {x, y}, placed and mirrored as draw places the frame's modules.
	 */
	public short[] getCross(int iObject, int frameId, int i, int j, int iX, int iY, int attr, int dx, int dy)
	{
		short[] c = ((short[][][]) frame(iObject, frameId)[1])[i][j];
		return new short[] { place(iX + dx, c[0], 0, (attr & 2) != 0), place(iY + dy, c[1], 0, (attr & 1) != 0) };
	}

	public short[][] getCrossArray(int iObject, int frameId, int i, int iX, int iY, int attr, int dx, int dy)
	{
		short[][] a = new short[((short[][][]) frame(iObject, frameId)[1])[i].length][];
		for (int j = 0; j < a.length; j++)
		{
			a[j] = getCross(iObject, frameId, i, j, iX, iY, attr, dx, dy);
		}
		return a;
	}

	/**
	 * Rect j of group i as {x, y, w, h}, placed and mirrored as draw places the frame's modules.
	 */
	public short[] getRect(int iObject, int frameId, int i, int j, int iX, int iY, int attr, int dx, int dy)
	{
		short[] r = ((short[][][]) frame(iObject, frameId)[2])[i][j];
		return new short[] { place(iX + dx, r[0], r[2], (attr & 2) != 0), place(iY + dy, r[1], r[3], (attr & 1) != 0), r[2], r[3] };
	}

	public short[][] getRectArray(int iObject, int frameId, int i, int iX, int iY, int attr, int dx, int dy)
	{
		short[][] a = new short[((short[][][]) frame(iObject, frameId)[2])[i].length][];
		for (int j = 0; j < a.length; j++)
		{
			a[j] = getRect(iObject, frameId, i, j, iX, iY, attr, dx, dy);
		}
		return a;
	}
}
