/*
 * Plain record of a flying sprite's position, angle, frame, state and speed, with one image shared
 * by every instance; the constructor sets only position, frame and angle.
 */
package belbevan.code;

import belbevan.j2me.Image;

public class FlySprite
{
	public static final int SUP = 0;
	public static final int SFLY = 1;
	
	public int flyx;
	public int flyy;
	public int angle;
	public int drawFrame;
	public int state;
	public boolean reached;
	public int upFrame;
	public int speed = 24;
	
	public static Image imgSprite;
	
	public FlySprite(int x, int y, int f, int an)
	{
		angle = an;
		drawFrame = f;
		flyx = x;
		flyy = y;
	}
}
