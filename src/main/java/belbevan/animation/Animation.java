/*
 * Tracks playback of one object from an AnimationData in a twelve-slot short array: object,
 * action, page, delay counter, transform attribute, pause, end, loop and draw flags, and draw
 * position. The setters cascade, so choosing an object resets the action to 0, and choosing an
 * action resets the page and its flags. logic advances the delay and the page, while draw and the
 * cross and rect queries look up the current page's frame id and hand it to AnimationData.
 */
package belbevan.animation;

import belbevan.j2me.Graphics;
import belbevan.j2me.Image;

public class Animation
{
	// 动画信息
	// 0-物体id
	// 1-动作id
	// 2-页id
	// 3-帧id
	// 4-帧延时计数
	// 5-动画变换id
	// 6-是否暂停
	// 7-是否最后一帧 00/01
	// 8-是否重复
	// 9-是否显示
	// 10-x
	// 11-y
	private static final byte OBJECT = 0;
	private static final byte ACTION = 1;
	private static final byte PAGE = 2;
	private static final byte FRAME = 3;
	private static final byte DELAY = 4;
	private static final byte ATTR = 5;
	private static final byte PAUSE = 6;
	private static final byte END = 7;
	private static final byte LOOP = 8;
	private static final byte DRAW = 9;
	private static final byte X = 10;
	private static final byte Y = 11;

	private static final byte SIZE = 12;

	// 动作信息
	short[] info;

	// 动画数据
	AnimationData aniData;

	// 贴图
	Image[] images;

	/**
	 * Image slots match the data's image table and stay null until setImage fills them; info
	 * starts all zero, meaning object 0, action 0, page 0, drawn, looping and not paused.
	 */
	public Animation(AnimationData aniData)
	{
		this.info = new short[SIZE];
		this.aniData = aniData;
		images = new Image[aniData.images.length];
	}

	public void close()
	{
		info = null;
		images = null;
		aniData = null;
	}

	public AnimationData getData()
	{
		return aniData;
	}

	public void setImage(int imageid, Image img)
	{
		images[imageid] = img;
	}

	public Image getImage(int imageid)
	{
		return images[imageid];
	}

	public void setObject(int iObject)
	{
		info[OBJECT] = (short) iObject;
		setAction(0);
	}

	public int getObject()
	{
		return info[OBJECT];
	}

	public void setAction(int iAction)
	{
		info[ACTION] = (short) iAction;
		setPage(0);
	}

	public int getAction()
	{
		return info[ACTION];
	}

	public int getDelay()
	{
		return info[DELAY];
	}

	/**
	 * Also clears the delay, end, pause and hide flags and turns looping off, so a caller who
	 * wants a looping animation must call setLoop(true) after any setObject, setAction or setPage.
	 */
	public void setPage(int iPage)
	{
		info[PAGE] = (short) iPage;
		info[DELAY] = 0;
		info[END] = 0;
		info[PAUSE] = 0;
		info[DRAW] = 0;
		setLoop(false);
	}

	public int getPage()
	{
		return info[PAGE];
	}

	/**
	 * Walks from the object to its action list (element 1), then to the page and to the page's
	 * byte array, whose first byte is the frame id read as unsigned 0..255.
	 */
	@SuppressWarnings("unchecked")
	public int getFrame()
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		Object[][] page = (Object[][]) action[info[ACTION]];
		return ((byte[]) page[info[PAGE]][0])[0] & 255;
	}

	public void setDrawXY(int iX, int iY)
	{
		info[DRAW + 1] = (short) iX;
		info[DRAW + 2] = (short) iY;
	}

	/**
	 * Stored inverted: 0 means drawn and 1 hidden, and setLoop uses the same 0-means-true
	 * encoding, while pause stores 1 for true.
	 */
	public void setDraw(boolean bDraw)
	{
		info[DRAW] = (short) (bDraw ? 0 : 1);
	}

	public boolean isDraw()
	{
		return info[DRAW] == 0;
	}

	public int getDrawX()
	{
		return info[X];
	}

	public int getDrawY()
	{
		return info[Y];
	}

	public boolean isEnd()
	{
		return info[END] != 0;
	}

	public void setLoop(boolean bLoop)
	{
		info[LOOP] = (short) (bLoop ? 0 : 1);
	}

	public boolean isLoop()
	{
		return info[LOOP] == 0;
	}

	public void setAttr(int iAttr)
	{
		info[ATTR] = (short) iAttr;
	}

	public int getAttr()
	{
		return info[ATTR];
	}

	public boolean isPause()
	{
		return info[PAUSE] == 1;
	}

	public void setPause(boolean bPause)
	{
		info[PAUSE] = (short) (bPause ? 1 : 0);
	}

	/**
	 * Passes the object, the current frame id, the transform attribute and the first two shorts of
	 * the page's short array, with the caller's index and position, to AnimationData; the three
	 * sibling queries do the same.
	 */
	@SuppressWarnings("unchecked")
	public short[] getCross(int i, int j, int iX, int iY)
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		Object[][] page = (Object[][]) action[info[ACTION]];
		int frameid = ((byte[]) page[info[PAGE]][0])[0] & 255;
		return aniData.getCross(info[OBJECT], frameid, i, j, iX, iY, info[ATTR], ((short[]) page[info[PAGE]][1])[0], ((short[]) page[info[PAGE]][1])[1]);
	}

	@SuppressWarnings("unchecked")
	public short[][] getCrossArray(int i, int iX, int iY)
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		Object[][] page = (Object[][]) action[info[ACTION]];
		int frameid = ((byte[]) page[info[PAGE]][0])[0] & 255;
		return aniData.getCrossArray(info[OBJECT], frameid, i, iX, iY, info[ATTR], ((short[]) page[info[PAGE]][1])[0], ((short[]) page[info[PAGE]][1])[1]);
	}

	@SuppressWarnings("unchecked")
	public short[] getRect(int i, int j, int iX, int iY)
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		Object[][] page = (Object[][]) action[info[ACTION]];
		int frameid = ((byte[]) page[info[PAGE]][0])[0] & 255;
		return aniData.getRect(info[OBJECT], frameid, i, j, iX, iY, info[ATTR], ((short[]) page[info[PAGE]][1])[0], ((short[]) page[info[PAGE]][1])[1]);
	}

	@SuppressWarnings("unchecked")
	public short[][] getRectArray(int i, int iX, int iY)
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		Object[][] page = (Object[][]) action[info[ACTION]];
		int frameid = ((byte[]) page[info[PAGE]][0])[0] & 255;
		return aniData.getRectArray(info[OBJECT], frameid, i, iX, iY, info[ATTR], ((short[]) page[info[PAGE]][1])[0], ((short[]) page[info[PAGE]][1])[1]);
	}

	public void draw(Graphics g)
	{
		draw(g, info[X], info[Y]);
	}

	/**
	 * Each call either increments the delay counter or, once it reaches the page's second byte,
	 * moves to the next page, so a page with delay d lasts d + 1 calls. Nothing changes while
	 * paused or ended, or when the action or page index is past its list.
	 */
	@SuppressWarnings("unchecked")
	public void logic()
	{
		Object[] action = (Object[]) aniData.object[info[OBJECT]][1];
		// 超出动作数时不更新
		if (info[ACTION] < action.length)
		{
			Object[][] page = (Object[][]) action[info[ACTION]];
			if (info[PAGE] < page.length && info[PAUSE] == 0 && info[END] == 0)
			{
				if (info[DELAY] >= (((byte[]) page[info[PAGE]][0])[1] & 255))
				{
					info[DELAY] = 0;
					// On the last page, looping wraps to page 0; with looping off it stays on the
					// last page at its delay threshold and sets the end flag. Example: three pages
					// of delay 2 with looping off end on the ninth call.
					if (info[PAGE] >= page.length - 1)
					{
						info[PAGE] = 0;
						if (info[LOOP] == 1)
						{
							info[PAGE] = (short) (page.length - 1);
							info[DELAY] = (short) (((byte[]) page[info[PAGE]][0])[1] & 255);
							info[END] = 1;
						}
					}
					else
					{
						info[PAGE]++;
					}
				}
				else
				{
					info[DELAY]++;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void draw(Graphics g, int iX, int iY)
	{
		if (info[DRAW] == 0)
		{
			aniData.draw(g, iX, iY, images, info[OBJECT], info[ACTION], info[PAGE], info[ATTR]);
		}
	}
}
