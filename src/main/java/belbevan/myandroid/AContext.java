/*
 * Holds the process-wide state that links the game code to Android: the size of the off-screen
 * buffer the game draws into, the scale and offset that map it onto the real screen, the game's
 * key codes and the latest accelerometer reading. initBuffer must run after screenWidth and
 * screenHeight hold the display size, because it derives the scales, targetRect and the buffer
 * bitmap from them. AView reads the same scale, offset and targetRect to draw the buffer and to
 * map touches back into buffer coordinates. launchMIDlet starts the game by reflection.
 */
package belbevan.myandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;

import belbevan.j2me.Graphics;
import belbevan.j2me.MIDlet;

/**
 * 全局静态工具类，各个方面皆可用
 */
public class AContext
{
	private static String TAG = "AContext";
	/**
	 * Fully qualified name loaded by launchMIDlet; the class must be a MIDlet with a public
	 * no-argument constructor.
	 */
	private static String MIDletName = "belbevan.code.Main";
	
	private final static int KEEP_PROPORTION = 0;
	private final static int CHANGE_PROPORTION = 1;
	private final static int KEEP_FULL = 2;
	/**
	 * Selects one of the three constants above. With KEEP_FULL the buffer is stretched to fill
	 * the screen, and its two axes can have different scales.
	 */
	private static int ZOOM_TYPE = KEEP_FULL;  //参数KEEP_PROPORTION 或 CHANGE_PROPORTION 或 KEEP_FULL
	
	//横屏游戏缓冲区原始大小
	public static float originalWidth = 666;
	public static float originalHeight = 400;
	
	//实际缓冲区大小
	public static float bufferWidth;
	public static float bufferHeight;
	/**
	 * Bitmap the game draws into through graphics, sized bufferWidth by bufferHeight, so under
	 * CHANGE_PROPORTION one side can exceed originalWidth or originalHeight.
	 */
	public static Bitmap originalBuffer;
  public static Graphics graphics;

	public static float screenWidth = 480;
	public static float screenHeight = 800;
	
	/**
	 * Screen pixels per buffer pixel on each axis, used both to draw the buffer and to divide
	 * touch positions back into buffer coordinates.
	 */
	public static float scaleW = 1;
	public static float scaleH = 1;
	
	//当缩放模式为KEEP_PROPORTION时，需要偏移
	public static int transX;
	public static int transY;
	
	/**
	 * Destination of the scaled buffer, relative to the (transX, transY) translation that AView
	 * applies first, so every mode sets it to start at 0,0.
	 */
	public final static Rect targetRect = new Rect();
	
	public final static Paint scalePaint = new Paint();
	
	/**
	 * Digit keys use their character codes, so key_0 is 48 and key_9 is 57, while the directional,
	 * fire and soft keys use negative numbers that no character code takes.
	 */
	public static final int key_0 = '0';
	public static final int key_1 = '1';
	public static final int key_2 = '2';
	public static final int key_3 = '3';
	public static final int key_4 = '4';
	public static final int key_5 = '5';
	public static final int key_6 = '6';
	public static final int key_7 = '7';
	public static final int key_8 = '8';
	public static final int key_9 = '9';

  public static final int key_star = '*';
  public static final int key_pound = '#';
  public static final int key_up = -1;
  public static final int key_down = -2;
  public static final int key_left = -3;
  public static final int key_right = -4;
  public static final int key_fire = -5;
  public static final int key_soft1 = -6;
  public static final int key_soft2 = -7;
  public static final int key_power = 99;
  public static final int key_sensor_switch = 100;
  public static final int key_mute_switch = 101;
  
  //重力感应
	public static float sensorX;
	public static float sensorY;
	public static float sensorZ;
	
	/**
	 * Starts from the original size and picks scales by ZOOM_TYPE; only CHANGE_PROPORTION changes
	 * the buffer size itself.
	 */
	public static void initBuffer()
	{
		//实际缓冲区大小
		bufferWidth = originalWidth;
		bufferHeight =originalHeight;
		
      switch (ZOOM_TYPE)
      {
          case KEEP_PROPORTION:
              // With a 480 by 800 screen, scaleW = 480/666 ≈ 0.72 and scaleH = 800/400 = 2. The
              // smaller wins, so both become 0.72, transX = 0 and transY = (800 - 400*0.72)/2 ≈
              // 255, centring a band about 480 by 288.
              scaleW = screenWidth / bufferWidth;
              scaleH = screenHeight / bufferHeight;
              if (scaleW > scaleH)
              {
                  //如果理论缩放比例两个方向不同，选择小值对缓冲区缩放处理（保持比例操作）
                  scaleW = scaleH;
                  transX = (int)((screenWidth - bufferWidth * scaleW) / 2);
                  transY = 0;
              }
              else
              {
                  scaleH = scaleW;
                  transX = 0;
                  transY = (int)((screenHeight - bufferHeight * scaleH) / 2);
              }
              
              targetRect.left = 0;
              targetRect.top = 0;
              targetRect.right = (int) (originalWidth * scaleW);
              targetRect.bottom = (int) (originalHeight * scaleH);
              break;
              
          case CHANGE_PROPORTION:
              scaleW = screenWidth / bufferWidth;
              scaleH = screenHeight / bufferHeight;
              if (scaleW > scaleH)
              {
                  //如果理论缩放比例两个方向不同，两个方向取相同的缩放比例，由屏幕大小反推缓冲区大小
                  scaleW = scaleH;
                  // On the same 480 by 800 screen both scales become 0.72 and bufferHeight =
                  // (int)(800/0.72...) = 1110, so the buffer grows to 666 by 1110 and fills the
                  // screen with no offset.
                  bufferWidth = (int)(screenWidth / scaleW);
              }
              else
              {
                  scaleH = scaleW;
                  bufferHeight = (int)(screenHeight / scaleH);
              }
              targetRect.left = 0;
              targetRect.top = 0;
              targetRect.right = (int) screenWidth;
              targetRect.bottom = (int) screenHeight;
              break;
              
          case KEEP_FULL:
              // A landscape 800 by 480 screen gives scaleW = 800/666 ≈ 1.201 and scaleH = 480/400
              // = 1.2.
              scaleW = screenWidth / bufferWidth;
              scaleH = screenHeight / bufferHeight;
              transX = 0;
              transY = 0;
              targetRect.left = 0;
              targetRect.top = 0;
              targetRect.right = (int) screenWidth;
              targetRect.bottom = (int) screenHeight;
              break;
      }
      
		Log.e(TAG, "bw = " + bufferWidth + " , bh = " + bufferHeight + " , scalewh = " + scaleW + "  " + scaleH + 
				" , tar r = " + targetRect.right + " ,tar b " + targetRect.bottom);
		// RGB_565 stores 16 bits per pixel with no alpha channel; the casts drop any fraction of
		// the buffer size.
		originalBuffer = Bitmap.createBitmap((int)bufferWidth, (int)bufferHeight, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(originalBuffer);
    canvas.drawColor(Color.BLACK);
    
    graphics = new Graphics(originalBuffer);
    // Filtering smooths the stretched buffer; AView uses scalePaint only when a scale differs from
    // 1.
    scalePaint.setFilterBitmap(true);
  }
	
	//在mainactivity中调用
	public static void launchMIDlet()
	{
        	// startApp runs on the caller's thread, inside MainActivity.onCreate. The three
        	// reflection failures are only printed. A failed cast or an exception thrown by
        	// startApp propagates to the caller.
        	try
	        {
	        	Class cls = Class.forName(MIDletName);
            MIDlet midlet = (MIDlet)cls.newInstance();
            midlet.startApp();
	        }
	        catch (IllegalAccessException e)
	        {
	            e.printStackTrace();
	        }
	        catch (InstantiationException e)
	        {
	            e.printStackTrace();
	        }
	        catch (ClassNotFoundException e)
	        {
	            e.printStackTrace();
	        }
	}
	/**
	 * Any code without a case is returned unchanged, so the game sees raw Android codes for other
	 * keys.
	 */
	public static int transNativeKeyCode(int nativeKeyCode)
	{
		int transKeyCode = nativeKeyCode;   
		switch(nativeKeyCode)
		{
			case KeyEvent.KEYCODE_BACK:                               //返回键
				transKeyCode = key_soft2;
				break;
			case KeyEvent.KEYCODE_0:
				transKeyCode = key_0;
				break;
			case KeyEvent.KEYCODE_1:
				transKeyCode = key_1;
				break;
			case KeyEvent.KEYCODE_2:
				transKeyCode = key_2;
				break;
			case KeyEvent.KEYCODE_3:
				transKeyCode = key_3;
				break;
			case KeyEvent.KEYCODE_4:
				transKeyCode = key_4;
				break;
			case KeyEvent.KEYCODE_5:
				transKeyCode = key_5;
				break;
			case KeyEvent.KEYCODE_6:
				transKeyCode = key_6;
				break;
			case KeyEvent.KEYCODE_7:
				transKeyCode = key_7;
				break;
			case KeyEvent.KEYCODE_8:
				transKeyCode = key_8;
				break;
			case KeyEvent.KEYCODE_9:
				transKeyCode = key_9;
				break;
			case KeyEvent.KEYCODE_STAR:
				transKeyCode = key_star;
				break;
			case KeyEvent.KEYCODE_POUND:
				transKeyCode = key_pound;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:                  //确定键
				transKeyCode = AContext.key_fire;
				break;
			case KeyEvent.KEYCODE_ENTER:
				transKeyCode = AContext.key_soft1;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:                  //向上键
				transKeyCode = AContext.key_up;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:                  //向下键
				transKeyCode = AContext.key_down;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:                  //向左键
				transKeyCode = AContext.key_left;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:                  //向右键
				transKeyCode = AContext.key_right;
				break;
		}
		return transKeyCode;
	}
	
}
