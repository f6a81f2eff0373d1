/*
 * Shows the game's off-screen buffer on a SurfaceView and feeds key and touch input back to the
 * game. Surface callbacks and window attach/detach set two flags, and updateSurface draws only
 * when both hold. It clears the screen, applies the AContext offset and scale, copies
 * AContext.originalBuffer, and on the main menu adds a rotating logo. Keys pass through
 * AContext.transNativeKeyCode, and touches are divided back into buffer coordinates, before both
 * reach Display.
 */
package belbevan.myandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.code.MainMenu;
import belbevan.j2me.ATool;
import belbevan.j2me.Display;

public final class AView extends SurfaceView implements SurfaceHolder.Callback
{
    private static String TAG = "AView";

    private boolean isAttached;
    private SurfaceHolder surfaceHolder;

    /**
     * A flag used to check if the rendering thread has completed repainting
     * smoothly.
     */
    private boolean finishRepaint = true;

    private Bitmap mBitmap; // 位图
    private Matrix mMatrix; // 矩阵
    private boolean surfaceCreated;
    /**
     * Logo rotation in degrees, raised by one on each repaint while the logo shows.
     */
    int r;

    public AView(Context context)
    {
        // 调用父类
        super(context);
        // 设置可获得焦点
        setFocusable(true);
        // 设置可触摸
        setFocusableInTouchMode(true);
        // 设置触屏长按
        setLongClickable(true);
        // 设置保持唤醒
        setKeepScreenOn(true);
        surfaceHolder = getHolder();
        mMatrix = new Matrix();
    }

    private void initialize()
    {
        // 初始化参数
        if (mBitmap == null)
        {
            // Loaded once and kept for later repaints.
            mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.rotate)).getBitmap();
        }
        // setTranslate resets the matrix, so the rotation does not pile up in mMatrix. preRotate
        // turns the bitmap r degrees about its own point (140,140) before the shift of 300 pixels
        // right.
        mMatrix.setTranslate(300, 0);
        mMatrix.preRotate(r, 140, 140);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

        ATool.print(TAG, "surfaceChanged()");
        // 这里在surfaceCreate之后必然调用一次
        updateSurface(null);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        ATool.print(TAG, "surfaceCreated()");
        on();
    }

    /**
     * Also called by MainActivity's screen-on receiver; Display.showNotify runs before drawing is
     * allowed again.
     */
    public void on()
    {
        Display.showNotify();
        surfaceCreated = true;
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        ATool.print(TAG, "surfaceDestroyed()");
        off();
    }

    /**
     * Called on surface loss and on screen off; after it, updateSurface draws nothing until on()
     * runs.
     */
    public void off()
    {
        Display.hideNotify();
        surfaceCreated = false;
    }

    private Rect transRect(Rect r)
    {
        if (r != null)
        {
            return new Rect(r.left, r.top, r.right, r.bottom);
        }
        return null;
    }

    /**
     * mainClip is in buffer coordinates, and null repaints the whole screen.
     */
    public void updateSurface(Rect mainClip)
    {
        strokePaint.setAntiAlias(true); // 抗锯齿
        strokePaint.setStyle(Paint.Style.STROKE); // 描边
        if (!surfaceCreated || !isAttached)
        {
            return;
        }
        finishRepaint = false;
        // Calls from different threads take turns here, so only one draws into the surface at a
        // time.
        synchronized (surfaceHolder)
        {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null)
            {
                canvas.drawColor(0xFF000000);
                Rect fixClip = new Rect();
                if (AContext.originalBuffer == null)
                {
                    return;
                }
                canvas.save();
                // Translating first lets the clip, the buffer and the logo all use coordinates
                // relative to the centring offset.
                canvas.translate(AContext.transX, AContext.transY);
                Rect tempClip = transRect(mainClip);
                if (tempClip != null)
                {
                    // With both scales at 1.2, a buffer clip from 100 to 200 becomes 120 to 240 on
                    // screen, then shifted by the translation.
                    fixClip.left = (int) (tempClip.left * AContext.scaleW);
                    fixClip.top = (int) (tempClip.top * AContext.scaleH);
                    fixClip.right = (int) (tempClip.right * AContext.scaleW);
                    fixClip.bottom = (int) (tempClip.bottom * AContext.scaleH);
                    canvas.clipRect(fixClip);
                }
               
                // At scale 1 the buffer is copied pixel for pixel; otherwise it is stretched into
                // targetRect with the filtering paint.
                if (AContext.scaleW == 1 && AContext.scaleH == 1)
                {
                    canvas.drawBitmap(AContext.originalBuffer, 0, 0, null);
                }
                else
                {
                    canvas.drawBitmap(AContext.originalBuffer, null, AContext.targetRect, AContext.scalePaint);
                }

                // 前面画的都是原来J2ME游戏自己画的，但是我需要在这里画个logo。所以，我就在这里添加个判断
                if (MainCanvas.gameState == Constant.STATE_MAINMENU)
                {
                    // logoTime 达到40后画旋转的图
                    if (MainMenu.logoTime >= 40)
                    {
                        r++;
                        // 初始化
                        initialize();
                        // 旋转
                        canvas.drawBitmap(mBitmap, mMatrix, null);
                    }
                }
                // Undoes the translation and clip before the frame is posted.
                canvas.restore();
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
        finishRepaint = true;
    }

    public boolean isFinishRepaint()
    {
        return finishRepaint;
    }

    public void onDestory()
    {

        ATool.print(TAG, "onDestory()");
    }

    /**
     * Returns the surface of this screen.
     * 
     * @return this view.
     */

    public View getSurfaceView()
    {
        return this;
    }

    /**
     * Called when the view is attached to a window.
     * 
     * @see #onDetachedFromWindow()
     */

    @Override
    protected void onAttachedToWindow()
    {
        ATool.print(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
        // Surface callbacks are registered only once attached, and this repaint does nothing until
        // surfaceCreated has fired.
        surfaceHolder.addCallback(this);
        isAttached = true;
        updateSurface(null);

    }

    /**
     * This is called when the view is detached from a window.
     * 
     * @see #onAttachedToWindow()
     */

    @Override
    protected void onDetachedFromWindow()
    {
        ATool.print(TAG, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
        surfaceHolder.removeCallback(this);
        isAttached = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        switch (keyCode)
        {
        // Menu is consumed without reaching the game; every other key goes to Display.keyPressed
        // and the superclass still gets its turn.
        case KeyEvent.KEYCODE_MENU:
            flag = true;
            break;
        default:
            int trans = AContext.transNativeKeyCode(keyCode);   //转变原始keycode到游戏中定义的独特keycode
            Display.keyPressed(trans);
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Releases go only to the superclass; Display gets no release event from this view.
        return super.onKeyUp(keyCode, event);
    }

    private static final int MODEL_SIGLE = 1;
    private static final int MODEL_DOUBLE = 2;
    private int mModel;
    private static Paint strokePaint = new Paint();
    private float pointX1, pointX2, pointY1, pointY2;// 四个点，用于两个手指

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        ATool.print(TAG, "dispatchTouchEvent()");
        int pointer_X = (int) event.getX();
        int pointer_Y = (int) event.getY();

        // Undoes the drawing transform: with transY 255 and scale 0.72, a touch at screen y 400
        // maps to (400-255)/0.72 ≈ 201 in the buffer.
        pointer_X = (int) ((pointer_X - AContext.transX) / AContext.scaleW);
        pointer_Y = (int) ((pointer_Y - AContext.transY) / AContext.scaleH);
        // getAction() keeps the pointer-index bits, so second-finger down and up events match no
        // case and are ignored.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            mModel = MODEL_SIGLE;
            Display.pointerPressed(pointer_X, pointer_Y);
            break;
        case MotionEvent.ACTION_UP:
            Display.pointerReleased(pointer_X, pointer_Y);
            break;
        case MotionEvent.ACTION_MOVE:
            // Only ACTION_DOWN ever sets mModel, always to MODEL_SIGLE, so after a touch starts,
            // moves are not passed to Display.
            if (mModel != MODEL_SIGLE)
            {
                updatePoint(event);
            }
            break;
        default:
            break;
        }
        invalidate();
        // Consumes every touch, so the superclass never handles one.
        return true;
    }

    private void updatePoint(MotionEvent event)
    {
        pointX1 = event.getX();
        pointY1 = event.getY();
    }

}
