// Stand-in for the channel SDK's activity hooks: it keeps the main activity and the listener, and logs
// each forwarded call.
package com.shjuhe.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Arrays;

public class ChannelSdkContext {
    static Activity activity;
    static ChannelSdkListener listener;

    public static void init(Activity activity, ChannelSdkListener listener) {
        Log.i(SdkFunction.TAG, "ChannelSdkContext.init: " + activity);
        ChannelSdkContext.activity = activity;
        ChannelSdkContext.listener = listener;
    }

    private static void log(String call, Activity activity, Object... args) {
        Log.i(SdkFunction.TAG, "ChannelSdkContext." + call + ": " + activity + " " + Arrays.toString(args));
    }

    public static void onStart(Activity activity) {
        log("onStart", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        log("startActivityForResult", activity, intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        log("startActivityForResult", activity, intent, requestCode, options);
    }

    public static void startActivity(Activity activity, Intent intent) {
        log("startActivity", activity, intent);
    }

    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        log("startActivity", activity, intent, options);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity, requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity, newConfig);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        log("onWindowFocusChanged", activity, hasFocus);
    }

    public static void dispatchTouchEvent(Activity activity, MotionEvent ev) {
        log("dispatchTouchEvent", activity, ev);
    }
}
