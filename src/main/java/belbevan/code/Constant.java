/*
 * Integer codes for the menu, play and score-update states, a resource path prefix, and the screen
 * width and height, all static. The play states run consecutively from 99 to 108, and the path and
 * screen size are mutable fields, not constants, so other code can change them at runtime.
 */
package belbevan.code;

public class Constant
{
	public static final int STATE_MAINMENU = 9;
	public static final int STATE_MORE = 116;
	public static final int STATE_HELP = 109;
	public static final int STATE_ABOUT = 113;

	public static final int STATE_PLAY_CONTINUE = 99;
	public static final int STATE_PLAY_INIT = 100;
	public static final int STATE_PLAY_SELECT_STONE = 101;
	public static final int STATE_PLAY_SELECT_AIM = 102;
	public static final int STATE_PLAY_CREATE = 103;
	public static final int STATE_PLAY_MOVING = 104;
	public static final int STATE_PLAY_REMOVE = 105;
	public static final int STATE_PLAY_DETECT_REMOVEABLE = 106;
	public static final int STATE_PLAY_LIGHTNING = 107;
	public static final int STATE_PLAY_GAME_OVER = 108;

	public static final int STATE_UPDATE_SCORE = 200;

	public static String res_path = "/VGA/";
	// 屏幕宽高
	public static int SC_WIDTH = 666;
	public static int SC_HEIGHT = 400;

}
