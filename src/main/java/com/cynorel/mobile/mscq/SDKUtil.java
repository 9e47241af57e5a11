/*
 * Static glue between the channel SDK and MainActivity. onCreate registers one result listener: a
 * login success stores the token and uid and runs enterGame, while a logout shows the login
 * background again and starts a new login. enterGame maps the channel name to platform and channel
 * codes, builds the game URL from this shared static state, and starts the engine inside the
 * activity. exitGame uses the channel's exit flow when there is one and a local dialog otherwise.
 * appActivity must be set before onCreate, loginSdk, enterGame or exitGame runs, since each of
 * them uses it.
 */
package com.cynorel.mobile.mscq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;
import com.shjuhe.sdk.ChannelSdk;
import com.shjuhe.sdk.ChannelSdkContext;
import com.shjuhe.sdk.ChannelSdkListener;
import com.shjuhe.sdk.SdkFunction;
import com.shjuhe.sdk.callback.ExitListener;

import java.util.HashMap;

public class SDKUtil {
    /**
     * Set by MainActivity.onCreate; null until then.
     */
    static MainActivity appActivity;
    /**
     * Sent unchanged as the debug query parameter of the game URL.
     */
    static String debug = "0";
    /**
     * These three start as "0" and keep their current value when checkQudaoInfo finds no matching
     * channel name.
     */
    public static String channel = "0";//渠道号
    public static String qudao = "0";//渠道其他
    public static String platformId = "0";
    public static String token = "";
    /**
     * Empty until a login succeeds. exitGame treats a non-empty userId as a sign that the game was
     * entered.
     */
    public static String userId = "";

    public static void onCreate(Bundle savedInstanceState) {
        ChannelSdkContext.init(appActivity, new ChannelSdkListener() {
            @Override
            public void onResult(int code, String msg, HashMap<String, Object> data) {
                // Only codes 0, 1, 2, 7, 8 and 10 are handled; any other code is ignored.
                switch(code) {
                    case 0:
                        Log.i(TAG,"LOGIN_SUCCESS: ");
                        // The values are turned into strings by concatenation, so a missing key
                        // yields the text "null".
                        token = ""+SdkFunction.getLoginData().get("token");
                        userId = ""+SdkFunction.getLoginData().get("uid");
                        enterGame();
                        break;
                    case 2:
                        Log.i(TAG,"LOGIN_CANCELED: ");
                        break;
                    case 1:
                        Log.i(TAG,"LOGIN_FAILD: ");
                        break;
                    case 7:
                        Log.i(TAG,"LOGOUT: ");
                        // Both logout codes restore the login background, which replaces the game
                        // view, and open the login again straight away.
                        appActivity.showLoginBg();
                        loginSdk();
                        break;
                    case 10:
                        Log.i(TAG,"LOGOUT_FOR_SWITCH: ");
                        appActivity.showLoginBg();
                        loginSdk();
                        break;
                    case 8:
                        Log.i(TAG,"LOGOUT_FAILED: ");
                        break;
                }
            }
        });

        ChannelSdk.getInstance().initMainActivity(appActivity);
    }

    public static void loginSdk(){
        SdkFunction.login(appActivity);
    }

    public static void enterGame(){

        // The channel codes must be set first, because they go into the URL below.
        checkQudaoInfo();
        Log.i(TAG,"enterGame: "+platformId);
        Log.i(TAG,"enterGame: "+qudao);
        Log.i(TAG,"enterGame: "+channel);
        // On API 28 and above this only installs the inset listener, so safeTop carries the
        // current value of screenTopMargin. That is the status bar height on older systems;
        // otherwise it is whatever an earlier inset dispatch set, starting at 0.
        appActivity.getCutoutInfor();
        // Example: userId 123, top margin 80 and channel name oppo give
        // ...?userid=123&safeTop=80&platformId=22&qudao=414&channel=414&Token=... followed by
        // debug and ingameVersion.
        boolean isSucess = appActivity.nativeAndroid.initialize(APPConfig.ins.getAPP_gameUrl()+"?userid=" + userId + "&safeTop="+appActivity.screenTopMargin+"&platformId="+platformId+"&qudao="+qudao+"&channel="+channel+"&Token="+token+"&debug="+debug+"&ingameVersion="+APPVersion.ins.getIngameVersion());
        // On failure the login background stays on screen, and no game interfaces or message
        // handlers are registered.
        if (!isSucess) {
            Toast.makeText(appActivity, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Interfaces and message handlers are registered before the content view switches to the
        // engine's root frame.
        appActivity.setExternalInterfaces();

        MessageManager.ins.initMsgs(appActivity);

        appActivity.setContentView(appActivity.nativeAndroid.getRootFrameLayout());
    }

    public  static void exitGame(){
        Log.i(TAG,"exitGame: ");
        // When the channel has its own exit flow, its listener decides. Cancelling does nothing,
        // and the game keeps running.
        if(SdkFunction.isChannelExit()){
            Log.i(TAG,"exitGame: SdkFunction");
            SdkFunction.exit(new ExitListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    Log.i(TAG,"onConfirm: ");
                    // The engine is told to exit only when userId is set, which happens only after
                    // a login success that leads to enterGame. After that, the activity finishes
                    // and the VM exits.
                    if(appActivity.nativeAndroid != null && !userId.isEmpty()){
                        appActivity.nativeAndroid.exitGame();
                    }
                    appActivity.finish();//结束当前的activity
                    System.exit(0);//退出程序
                }
            });
        }else{
            Log.i(TAG,"exitGame: AlertDialog");
            AlertDialog.Builder alert = new AlertDialog.Builder(appActivity);
            // The fallback confirmation dialog. The negative button has a null listener and only
            // closes the dialog.
            alert.setMessage("确定退出游戏吗").setNegativeButton("                 取消                 ", null)
                    .setPositiveButton("                 确认                 ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // finish is called only when a user is logged in, but the
                                    // process is killed in both cases.
                                    if(appActivity.nativeAndroid != null && !userId.isEmpty()){
                                        appActivity.nativeAndroid.exitGame();
                                        appActivity.finish();

                                    }
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            })
                    .show();
        }
    }

    /**
     * Maps SdkFunction.getChannelName to platformId, qudao and channel; for example, "xiaomi"
     * gives 23, 418 and 418. The local variable shadows the static qudao field, which is why the
     * assignments name SDKUtil.qudao. An unknown name matches no case and leaves the previous
     * values; a null name makes the string switch throw a NullPointerException.
     */
    public static void checkQudaoInfo(){
        String qudao = SdkFunction.getChannelName();
        Log.i(TAG,"checkQudaoInfo: "+qudao);
        switch (qudao){
            case "huawei":
                platformId = "22";
                SDKUtil.qudao = "416";
                SDKUtil.channel = "416";
                break;
            case "uc":
                platformId = "23";
                SDKUtil.qudao = "419";
                SDKUtil.channel = "419";
                break;
            case "yyb":
                platformId = "23";
                SDKUtil.qudao = "420";
                SDKUtil.channel = "420";
                break;
            case "xiaomi":
                platformId = "23";
                SDKUtil.qudao = "418";
                SDKUtil.channel = "418";
                break;
            case "oppo":
                platformId = "22";
                SDKUtil.qudao = "414";
                SDKUtil.channel = "414";
                break;
            case "vivo":
                platformId = "22";
                SDKUtil.qudao = "415";
                SDKUtil.channel = "415";
                break;
            case "leidian":
                platformId = "22";
                SDKUtil.qudao = "417";
                SDKUtil.channel = "417";
                break;
            case "mumu":
                platformId = "23";
                SDKUtil.qudao = "421";
                SDKUtil.channel = "421";
                break;
            case "wankat":
                platformId = "23";
                SDKUtil.qudao = "430";
                SDKUtil.channel = "430";
                break;
            case "youxifan":
                platformId = "23";
                SDKUtil.qudao = "431";
                SDKUtil.channel = "431";
                break;
            case "samsung":
                platformId = "23";
                SDKUtil.qudao = "425";
                SDKUtil.channel = "425";
                break;
            case "honor":
                platformId = "23";
                SDKUtil.qudao = "424";
                SDKUtil.channel = "424";
                break;
            case "meizu":
                platformId = "23";
                SDKUtil.qudao = "426";
                SDKUtil.channel = "426";
                break;
            case "lenovo":
                platformId = "23";
                SDKUtil.qudao = "427";
                SDKUtil.channel = "427";
                break;
            case "yybzb":
                platformId = "23";
                SDKUtil.qudao = "436";
                SDKUtil.channel = "436";
                break;
            case "nubia":
                platformId = "23";
                SDKUtil.qudao = "429";
                SDKUtil.channel = "429";
                break;
            case "coolpad":
                platformId = "23";
                SDKUtil.qudao = "428";
                SDKUtil.channel = "428";
                break;
        }
    }

//    case: 414 OPPO渠道
//    case: 415 VIVO渠道
//    case: 416 华为渠道
//    case: 417 雷电
//    case: 418 小米渠道
//    case: 419 UC渠道
//    case: 420 应用宝
//    case: 421 MuMu
//    case: 424 荣耀商店
//    case: 425 三星商店
//    case: 426 魅族游戏中心
//    case: 427 乐商店
//    case: 428 酷派商店
//    case: 429 ZTE努比亚
//    case: 430 玩游戏啦渠道ID
//    case: 431 游戏饭渠道ID
//    case: 436 应用宝CBG
    public static String TAG = "--------------->>：";
}
