/*
 * Callbacks given the graphics, the animation data, and the object, frame, indices and position of
 * a cross or of a sized rectangle.
 */
package belbevan.animation;

import belbevan.j2me.Graphics;

public interface Drawer
{
	void callbackCross(Graphics g, AnimationData aniData, int object, int frame, int i, int j, int iX, int iY);

	void callbackRect(Graphics g, AnimationData aniData, int object, int frame, int i, int j, int iX, int iY, int width, int height);
}
