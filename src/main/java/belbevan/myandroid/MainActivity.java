/*
 * Hosts the game as its Android activity. onCreate builds everything in a fixed order: it stores
 * the instance, sets up the window and reads the display size, listens for screen on/off, sizes
 * the buffer, starts accelerometer updates, shows an AView and launches the game class. An
 * exception at any step finishes the activity. Afterwards Back on the main menu opens an exit
 * dialog that sets MainCanvas.exitFlag, and onDestroy stops the sensor and screen listeners.
 */
package belbevan.myandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import belbevan.code.Constant;
import belbevan.code.MainCanvas;
import belbevan.j2me.ATool;

public class MainActivity extends Activity {
    private static String TAG = "MainActivity";
    /**
     * Static so the screen receiver can reach the current view; null until onCreate creates it,
     * which happens after the receiver is registered.
     */
    public static AView aview = null;
    private SensorManager sensorMgr;
    private SensorEventListener lsn;
    private BroadcastReceiver mReceiver;
    private float x;
    private float y;
    private float z;
    public static MainActivity instance;
    private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;
    private static final float TARGET_HEAP_UTILIZATION = .75F;

    public void onCreate(Bundle savedInstanceState) {
        ATool.print(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        try {
            // Set first so getActivity already works for code run during start-up, such as
            // ASoundPool.load.
            instance = this;
            // Must come before setContentView, because requestWindowFeature is not allowed after
            // content is set, and before initBuffer, which needs the screen size stored here.
            initActivity();
            listenScreen();
            AContext.initBuffer();
            registSensor();
            aview = new AView(this);
            setContentView(aview);
            // Runs after the view exists, so the game starts with the buffer, graphics and sensor
            // values in place.
            AContext.launchMIDlet();
            
            initWooboo();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
    
    private void initWooboo() {
    }

    /**
     * Not cancelable, so Back or an outside touch cannot dismiss it. Yes only sets
     * MainCanvas.exitFlag and leaves the exit itself to the game code that reads that flag.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                MainCanvas.exitFlag = true;
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Joins build properties and telephony values into two strings and writes them to the error
     * log.
     */
    private void getInfo() {
        String phoneInfo = "Product: " + Build.PRODUCT;
        phoneInfo += ", TAGS: " + Build.TAGS;
        phoneInfo += ", MODEL: " + Build.MODEL;
        phoneInfo += ", SDK: " + Build.VERSION.SDK;
        phoneInfo += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
        phoneInfo += ", DEVICE: " + Build.DEVICE;
        phoneInfo += ", DISPLAY: " + Build.DISPLAY;
        phoneInfo += ", BRAND: " + Build.BRAND;
        phoneInfo += ", BOARD: " + Build.BOARD;
        phoneInfo += ", FINGERPRINT: " + Build.FINGERPRINT;
        phoneInfo += ", ID: " + Build.ID;
        phoneInfo += ", USER: " + Build.USER;
        phoneInfo += ", TYPE: " + Build.TYPE;
        phoneInfo += ", TIME: " + Build.TIME;
        phoneInfo += ", HOST: " + Build.HOST;
        Log.e("phoneInfo", phoneInfo);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String info = "";
        info += "\nDeviceId(IMEI) = " + tm.getDeviceId();
        info += "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
        info += "\nLine1Number = " + tm.getLine1Number();
        info += "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
        info += "\nNetworkOperator = " + tm.getNetworkOperator();
        info += "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
        info += "\nNetworkType = " + tm.getNetworkType();
        info += "\nPhoneType = " + tm.getPhoneType();
        info += "\nSimCountryIso = " + tm.getSimCountryIso();
        info += "\nSimOperator = " + tm.getSimOperator();
        info += "\nSimOperatorName = " + tm.getSimOperatorName();
        info += "\nSimSerialNumber = " + tm.getSimSerialNumber();
        info += "\nSimState = " + tm.getSimState();
        info += "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
        info += "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
        Log.e("info", info);
    }

    // 监听屏幕开关的变化
    public void listenScreen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        // Screen off calls aview.off(), which calls Display.hideNotify and blocks repaints, and
        // screen on reverses it. The null checks cover broadcasts that arrive before the view
        // exists.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    ATool.print(TAG, "screen off");
                    if (aview != null) {
                        aview.off();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    ATool.print(TAG, "screen on");
                    if (aview != null) {
                        aview.on();
                    }
                }
            }

        };
        registerReceiver(mReceiver, intentFilter);
    }

    public void initActivity() {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // put before setContentView(view) then it is fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // put before setContentView(view) then it has no app title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The size is taken in the current orientation, so initBuffer scales to whatever
        // orientation the activity starts in.
        Display display = getWindowManager().getDefaultDisplay();
        AContext.screenWidth = display.getWidth();
        AContext.screenHeight = display.getHeight();
    }

    // 单实例模式
    public static Activity getActivity() {
        return instance;
    }

    private void registSensor() {
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        lsn = new SensorEventListener() {
            @Override
            public void onSensorChanged(final SensorEvent e) {
                // Each reading is copied into AContext so game code can poll the latest tilt
                // without a listener of its own.
                x = e.values[SensorManager.DATA_X];
                y = e.values[SensorManager.DATA_Y];
                z = e.values[SensorManager.DATA_Z];
                AContext.sensorX = x;
                AContext.sensorY = y;
                AContext.sensorZ = z;
            }

            @Override
            public void onAccuracyChanged(final Sensor s, final int accuracy) {
            }
        };
        // SENSOR_DELAY_GAME asks for updates fast enough for gameplay; the listener stays
        // registered until onDestroy.
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按back键
        boolean b = true;
        // Back is always consumed, even when it shows no dialog. The exit dialog appears only on the
        // main menu.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (MainCanvas.gameState == Constant.STATE_MAINMENU) {
                showExitDialog();
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            // Menu is consumed with no action.
            b = true;
            break;
        default:
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either may be missing where onCreate failed before it.
        if (sensorMgr != null) {
            sensorMgr.unregisterListener(lsn);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Closes the activity and then ends the whole process, so no static state in AContext or the
     * game survives into a later launch.
     */
    public void safeExit() {
        System.gc();
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
