// Stand-in for the channel SDK's functions (sign-in, billing, exit and service pages). Login is a plain
// guest dialog; billing has no paid answer; the service pages only log what they are given.
package com.shjuhe.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.shjuhe.sdk.callback.ExitListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkFunction {
    public static final String TAG = "StandIn";
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAILED = 1;
    private static final int LOGIN_CANCELED = 2;
    private static final int PAY_FAILED = 5;
    private static final int LOGOUT = 7;
    private static final int LOGOUT_FOR_SWITCH = 10;

    /** Stand-in settings: the channel's name, and whether the channel has its own exit dialog. */
    public static String channelName = "";
    public static boolean channelExit = false;

    private static final HashMap<String, Object> loginData = new HashMap<>();

    private static void answer(int code, String msg) {
        Log.i(TAG, "onResult: " + code + " " + msg);
        ChannelSdkContext.listener.onResult(code, msg, new HashMap<>(loginData));
    }

    public static void login(Activity activity) {
        Log.i(TAG, "login: " + activity);
        EditText account = new EditText(activity);
        account.setHint("Account");
        new AlertDialog.Builder(activity)
                .setTitle("Guest login")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    String name = account.getText().toString();
                    if (name.isEmpty()) {
                        answer(LOGIN_FAILED, "no account");
                        return;
                    }
                    loginData.put("uid", name);
                    loginData.put("token", UUID.randomUUID().toString());
                    answer(LOGIN_SUCCESS, "login");
                })
                .setNegativeButton("Cancel", (dialog, which) -> answer(LOGIN_CANCELED, "canceled"))
                .show();
    }

    public static HashMap<String, Object> getLoginData() {
        return loginData;
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginData.clear();
        answer(LOGOUT, "logout");
    }

    public static void accountSwitch(Activity activity) {
        Log.i(TAG, "accountSwitch: " + activity);
        answer(LOGOUT_FOR_SWITCH, "switch account");
    }

    public static String getChannelName() {
        return channelName;
    }

    public static boolean isChannelExit() {
        return channelExit;
    }

    public static void exit(ExitListener listener) {
        Log.i(TAG, "exit");
        new AlertDialog.Builder(ChannelSdkContext.activity)
                .setMessage("Leave the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("Stay", (dialog, which) -> listener.onCancel())
                .show();
    }

    public static void pay(Map<String, Object> order) {
        Log.i(TAG, "pay: " + order);
        answer(PAY_FAILED, "unpaid");
    }

    public static void uploadRole(Map<String, Object> role) {
        Log.i(TAG, "uploadRole: " + role);
    }

    public static void openForum(Activity activity) {
        Log.i(TAG, "openForum: " + activity);
    }

    public static void startChatWeb(Activity activity, String data, String userId, String userName) {
        Log.i(TAG, "startChatWeb: " + data + " " + userId + " " + userName);
    }

    public static void openCancellation(Activity activity, JSONObject role) {
        Log.i(TAG, "openCancellation: " + role);
    }
}
