/*
 * Hosts the game in a full-screen, landscape activity. It first shows a login background that the
 * user taps, creates and configures an Egret native engine, and hands itself to SDKUtil, which
 * runs the channel SDK login. After a successful login, SDKUtil initializes the engine with a game
 * URL and calls back here for the cutout margins and for the handlers the game can call. The
 * margin fields are shared state: SDKUtil reads them, and so does the ReqGetUserName handler. The
 * login view and the game view replace each other through setContentView, and most lifecycle,
 * activity-start, result, permission, configuration, focus and touch callbacks are also passed to
 * ChannelSdkContext.
 */
package com.cynorel.mobile.mscq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.MessageDialog;
import com.shjuhe.sdk.ChannelSdkContext;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity implements View.OnClickListener{

    public final String TAG = MainActivity.class.getSimpleName();
    private RelativeLayout btnLogin;

    /**
     * Created in onCreate, but initialize runs only from SDKUtil.enterGame after login. It is
     * public because SDKUtil reads it directly and calls exitGame on it.
     */
    public  EgretNativeAndroid nativeAndroid;

    /**
     * Safe-area insets in pixels, filled by getCutoutInfor. Only the top value is public, because
     * SDKUtil.enterGame puts it into the game URL as safeTop.
     */
    public int screenTopMargin = 0;
    private int screenBottomMargin = 0;
    private int screenleftMargin = 0;
    private int screenrightMargin = 0;

    /**
     * Created on the first ReqGetUserName message, so orientation is watched only once the game is
     * running; disabled in onDestroy.
     */
    public OrientationEventListener myOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The setRequestedOrientation override below replaces this value with sensor landscape, so
        // either landscape side is allowed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        View decorView = getWindow().getDecorView();

        // These flags hide the status and navigation bars and lay the content out behind them.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

        decorView.setSystemUiVisibility(uiOptions);

        // The login background is shown before the engine is built; tapping it starts the SDK
        // login.
        showLoginBg();

        APPVersion.ins.init(this);

        MessageDialog.ins.init(getApplicationContext());

        nativeAndroid = new EgretNativeAndroid(this);
        // Without OpenGL ES 2.0 the method returns here, so SDKUtil never receives this activity.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Engine options are set here, but initialize is called only later, from
        // SDKUtil.enterGame.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 60;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode=true;
        nativeAndroid.config.useCutout =true;

        nativeAndroid.config.preloadPath = APPConfig.ins.getAPP_preloadPath();

        // SDKUtil keeps this activity in a static field. The field must be set before
        // SDKUtil.onCreate, which passes it to ChannelSdkContext.init.
        SDKUtil.appActivity = MainActivity.this;
        SDKUtil.onCreate(savedInstanceState);
    }

    /**
     * Replaces the whole content view with the login layout. It runs at start-up and again when
     * SDKUtil handles a logout, which takes the game's root frame off screen.
     */
    public void showLoginBg(){

        setContentView(R.layout.activity_launcher);
        btnLogin = findViewById(R.id.bg);
        btnLogin.setOnClickListener(MainActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id bg has this listener. A tap starts the channel login, and the
        // result arrives in SDKUtil's listener.
        switch (v.getId()) {
            case R.id.bg:
                SDKUtil.loginSdk();
                break;
        }
    }

    /**
     * Fills the margin fields. On API 28 and above it only installs a listener, so the values
     * arrive when the window insets are next dispatched, not during this call. Below API 28 it
     * sets the top margin to the status bar height at once and leaves the side margins unchanged.
     */
    public  void  getCutoutInfor(){
        //刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(
                    new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            if (insets == null) {
                                return insets;
                            }
                            DisplayCutout displayCutout = insets.getDisplayCutout();
                            if (displayCutout == null) {
                                Log.e("notch", "无刘海");
                            }
                            else {
                                /** 判断是否是刘海屏 **/
                                List<Rect> boundingRects = displayCutout.getBoundingRects();
                                // A cutout with no bounding rectangles is handled like having no
                                // notch and leaves the margins as they were.
                                if (boundingRects == null || boundingRects.size() <= 0) {
                                }
                                else {
                                    Log.e(" ", "该手机有刘海");

                                    /**
                                     * 刘海区域的间距
                                     */
                                    screenleftMargin = displayCutout.getSafeInsetLeft();
                                    screenBottomMargin = displayCutout.getSafeInsetBottom();
                                    screenTopMargin = displayCutout.getSafeInsetTop();
                                    screenrightMargin = displayCutout.getSafeInsetRight();
                                }
                            }
                            // The insets are returned unchanged, so normal inset handling
                            // continues.
                            return insets;
                        }
                    });
        }else{//低版本系统,使用状态栏高度
            screenTopMargin = getStatusBarHeight(getResources());
            screenBottomMargin = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; SDKUtil.exitGame asks
        // for confirmation instead.
        SDKUtil.exitGame();
    }

    /**
     * Registers the handler the game calls as ReqGetUserName. It answers on ResSafeInsetTop and
     * starts the orientation watcher the first time it runs.
     */
    public void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("ReqGetUserName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Point size = new Point();//初始化一个点对象
                getWindowManager().getDefaultDisplay().getRealSize(size);//实际分辨率，包括状态栏

                Log.e("进入游戏,刘海高：",""+screenleftMargin * 1136/size.x);

                // The reply is top:bottom:left:right with a trailing colon. Only the left margin
                // is scaled, by 1136 over the real screen width. For example, a 90 px inset on a
                // 2340 px wide screen gives 90*1136/2340 = 43 after integer division.
                String res = screenTopMargin + ":"+ screenBottomMargin+":"+screenleftMargin * 1136/size.x+":"+screenrightMargin+":";
                nativeAndroid.callExternalInterface("ResSafeInsetTop", res);

                //开启横竖屏监听  只在游戏监听
                if(myOrientation == null){
                    // Because of the null check, only one listener is ever created; later
                    // ReqGetUserName calls just resend the insets.
                    myOrientation = new OrientationEventListener(MainActivity.this) {
                        @Override
                        public void onOrientationChanged(int i) {
                            //具体角度可根据具体的事件处理
                            if (i == ORIENTATION_UNKNOWN) {
                                // 手机平放时，检测不到有效的角度
                                return;
                            }
                            // Angles from 10 to 350 pass this check. Within them, 81 to 99 reports
                            // "90" and 261 to 279 reports "270". For example, 85 sends "90", while
                            // 180 or 30 send nothing.
                            if (i <= 350 && i >= 10) {
                                if (i > 80 && i < 100) {//手机顺时针旋转90度，横屏，刘海在左
                                    nativeAndroid.callExternalInterface("ResOrientationChange", 90+""); //landscape
                                } else if(i >170 && i < 190){//手机倒放,不处理
                                } else if (i > 260 && i < 280) {//手机逆时针旋转90度，横屏刘海在右
                                    nativeAndroid.callExternalInterface("ResOrientationChange", 270+"");
                                }
                            }
                        }
                    };
                    myOrientation.enable();
                }
            }
        });
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every orientation request, whatever its argument, becomes SENSOR_LANDSCAPE, so the
        // activity follows the sensor between the two landscape sides.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static int getStatusBarHeight(Resources res) {
        // Looks up the platform's status_bar_height dimension by name and converts it to pixels.
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    // 渠道相关
    public final int APP_SETTINGS_RC = 7534;

    /**
     * From here on, each lifecycle, result, permission, configuration and focus callback is
     * forwarded to ChannelSdkContext after the framework's own handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ChannelSdkContext.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelSdkContext.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelSdkContext.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelSdkContext.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelSdkContext.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The orientation listener exists only if the game has asked for the insets, hence the
        // null check.
        if (myOrientation != null) {
            myOrientation.disable();
        }
        ChannelSdkContext.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelSdkContext.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSdkContext.onNewIntent(this, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Both startActivityForResult overloads and both startActivity overloads notify
        // ChannelSdkContext after the super call returns.
        super.startActivityForResult(intent, requestCode);
        ChannelSdkContext.startActivityForResult(this, intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ChannelSdkContext.startActivityForResult(this, intent, requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
          super.startActivity(intent);
        ChannelSdkContext.startActivity(this, intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        ChannelSdkContext.startActivity(this, intent, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelSdkContext.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelSdkContext.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ChannelSdkContext.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The SDK sees each touch first. Its result is not used; the return value comes from the
        // normal dispatch.
        ChannelSdkContext.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }


}
