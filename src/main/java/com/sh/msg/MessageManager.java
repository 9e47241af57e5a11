/*
 * Bridges the Egret native player and the Android side. initMsgs binds one callback per message
 * id, every callback funnels into handleMsg, and handleMsg dispatches on the id to handlers for
 * version checks, role event reporting, payment, clipboard, browser links, logout, account
 * deletion and privacy refusal. Replies go back to the player through sendMsg. The shared instance
 * ins holds the activity and player references set by initMsgs, so initMsgs must run before any
 * message arrives or sendMsg is called, otherwise nativeAndroid is null. Role fields cached by
 * submitExtendData are reused later by the account-deletion path.
 */
package com.sh.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.utils.GameTool;
import com.sh.utils.MessageDialog;
import com.sh.utils.VersionTool;
import com.shjuhe.GameFunction;
import com.shjuhe.sdk.SdkFunction;
import com.cynorel.mobile.mscq.MainActivity;
import com.cynorel.mobile.mscq.SDKUtil;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    /**
     * Single shared instance; registered callbacks route through ins rather than through the
     * object that registered them, so all state must live on this instance.
     */
    public static MessageManager ins = new MessageManager();
    public MainActivity mainBaseActivity;
    public EgretNativeAndroid nativeAndroid;
    /**
     * Set to true just before each non-empty version string is handed to VersionTool; it is public
     * so other code can read or reset it.
     */
    public boolean updateState = true;
    /**
     * Accumulates role details across events: start (1001) fills name, server and level, upgrade
     * (1005) refreshes level, and account deletion adds uid and sends the whole object. It is
     * never cleared, so earlier keys stay until overwritten.
     */
    private JSONObject jsoninfo = new JSONObject();
    /**
     * Last role snapshot, written by every submitExtendData call that parses, including eventType
     * 1, where rolename is stored as "0".
     */
    private String rolename = "";
    private String rolelevel = "";
    private String servername = "";
    private String sid = "";

    /**
     * The captured msgId is passed into handleMsg so one dispatcher can tell all registered ids
     * apart.
     */
    private void addCallBack(String msgId ) {
        this.nativeAndroid.setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                MessageManager.ins.handleMsg(msgId, message);
            }
        });
    }


    /**
     * Null payloads become an empty string so the player always receives a string.
     */
    public void sendMsg(String msgID, String str) {
        if (str == null) {
            str = "";
        }
        this.nativeAndroid.callExternalInterface(msgID, str);
    }


    /**
     * Must be called after the activity has created its nativeAndroid; only ids listed here ever
     * reach handleMsg, so a new message needs both a registration here and a case there.
     */
    public void initMsgs(MainActivity mainBaseActivity) {
        this.mainBaseActivity = mainBaseActivity;
        this.nativeAndroid = mainBaseActivity.nativeAndroid;

        this.addCallBack("sendToNative");
        this.addCallBack("@onState");
        this.addCallBack("@onError");
        this.addCallBack("@onJSError");
        this.addCallBack("1004");
        this.addCallBack("1005");
        this.addCallBack("1001");
        this.addCallBack("1002");
        this.addCallBack("1007");
        this.addCallBack("1008");
        this.addCallBack("10001");
        this.addCallBack("10002");
        this.addCallBack("ReqGetVersion");
        this.addCallBack("1003");
        this.addCallBack("1009");
        this.addCallBack("1011");
        this.addCallBack("1012");
        this.addCallBack("1013");
        this.addCallBack("1014");
        this.addCallBack("1025");
        this.addCallBack("1099");
        this.addCallBack("1098");
        this.addCallBack("1097");
        this.addCallBack("1035");
    }

    /**
     * Parses data, returning null instead of throwing when it is not valid JSON.
     */
    private JSONObject getJsonObj(String data){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Registered ids without a case are ignored silently. Role event ids map to eventType codes:
     * 1002 to 1, 1004 to 2, 1001 to 3, 1005 to 4, 1008 to 5.
     */
    private void handleMsg(String subid, String data) {
        switch (subid) {
            case "sendToNative":
                GameTool.ins.Log("Get " + subid + ": " + data, 0);
                break;
            case "ReqGetVersion":
                this.handlerReqGetVersion(data);
                break;
            case "1001":
                this.submitExtendData(3,data);
                break;
            case "1002":
                this.submitExtendData(1,data);
                break;
            case "1003":
                this.handleReq_apiLeaveGame();
                break;
            case "1004":
                this.submitExtendData(2,data);
                break;
            case "1005":
                this.submitExtendData(4,data);
                break;
            case "1007":
                this.handleReq_apiPay(data);
                break;
            case "1008":
                this.submitExtendData(5,data);
                break;
            case "1011":
                this.handleCopy(data);
                break;
            case "1012":
                // data is used as the URI as-is; the browsable category restricts the intent to
                // activities that declare that category.
                Uri uri = Uri.parse(data);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                this.mainBaseActivity.startActivity(intent);
                break;
            case "1013":
                this.handlerReqHWPrivateCheck(data);
                break;
            case "1014":
                this.handlerOpenKf(data);
                break;
            case "@onError":
            case "@onState":
            case "@onJSError":
                GameTool.ins.Log("Get " + subid + ": " + data, 0);
                break;
            case "1035":
                this.handlerHPYL(data);
                break;
            case "1009":
                this.handlerReqLoadinGame(data);
                break;
            case "1025":
                VersionTool.ins.clearAllVersion();
                break;
            case "1097"://不同意隐私协议
                this.handleReq_DisagreePrivacyProtect();
                break;
            case "1099":
                this.handleReq_LogoutGame();
                break;
            case "1098":
                this.handleReq_DelUserAccount();
                break;
            case "10001":
                this.handleReqResourceUrlLog(data);
                break;
            case "10002":
                GameTool.ins.printNativePath();
                break;
        }
    }

    /**
     * If user_id, user_name or serverName is missing, the JSONException aborts before either forum
     * call runs.
     */
    private void handlerHPYL(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String user_id = obj.getString("user_id");
            String user_name = obj.getString("user_name");
            String serverName = obj.getString("serverName");
            SdkFunction.openForum(this.mainBaseActivity);
            GameFunction.INSTANCE.openForum(this.mainBaseActivity,"暗黑之城", user_id, user_name, serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed event payload with level and vip always 0 and passes it as a string; the user
     * id comes from SDKUtil, not from data. A missing sid, serverName or user_name skips the call.
     */
    private void handlerOpenKf(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject lbevent_data = new JSONObject();
            lbevent_data.put("game_name", "暗黑之城");
            lbevent_data.put("server_id", obj.getString("sid"));
            lbevent_data.put("server_name", obj.getString("serverName"));
            lbevent_data.put("level",0);
            lbevent_data.put("vip",0);
            SdkFunction.startChatWeb(this.mainBaseActivity,lbevent_data.toString(), SDKUtil.userId,obj.getString("user_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hands the version to VersionTool when it differs from the stored in-game version, e.g.
     * stored "1.2" with data "1.3" triggers it, while data "1.2" does nothing.
     */
    private void handlerReqLoadinGame(String data){
        String ingameVersion=APPVersion.ins.getIngameVersion();
        if(!ingameVersion.equals(data)) VersionTool.ins.handleInGameVerion(data);
    }

    private void handlerReqHWPrivateCheck(String data) {
    }

    /**
     * Records the refusal as "0" in the conf preferences; commit writes synchronously, so the
     * value is stored before the process is killed below.
     */
    private void handleReq_DisagreePrivacyProtect() {
        SharedPreferences data = this.mainBaseActivity.getSharedPreferences("conf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorData = data.edit();
        editorData.putString("ProtectionAgreement", "0");
        editorData.commit();
        // The graceful exit only happens when a player exists and a user id is set; either way the
        // process is killed afterwards.
        if (this.mainBaseActivity.nativeAndroid != null && !"".equals(SDKUtil.userId)) {
            this.mainBaseActivity.nativeAndroid.exitGame();
            this.mainBaseActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The outdated-client alert comes in addition to the version handling below, so the player can
     * receive both ResNeedLoadNewAPP and a version result. The reply joins the two baseVersion
     * values with an underscore, e.g. 3_5 for getInt 3 and getIntByBase 5.
     */
    private void handlerReqGetVersion(String data){
        System.out.println("所选版本:"+data);
        if (APPConfig.ins.getIsNeedLoadNewAPP()){
            MessageDialog.ins.ShowAlert("请下载最新游戏客户端");
            int baseVersion = APPConfig.ins.getIntByBase("baseVersion");
            this.sendMsg("ResNeedLoadNewAPP",APPConfig.ins.getInt("baseVersion")+"_"+baseVersion);
        }
        // An empty version string ends the flow at once with ResVersionFinish instead of a remote
        // check.
        if(data.equalsIgnoreCase("")){
            ins.sendMsg("ResVersionFinish", "版本号空的");
        }else{
            this.updateState =true;
            VersionTool.ins.handleRemoteVersion(data);
        }
    }

    /**
     * Logs role name, level and url comma-separated at level 100; any missing key skips the log.
     */
    private void handleReqResourceUrlLog(String data) {
        try {
            JSONObject objData = new JSONObject(data);
            String roleName = objData.getString("roleName");
            String level = objData.getString("level");
            String url = objData.getString("url");
            GameTool.ins.Log(roleName + "," + level + "," + url, 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key read below must be present and level must be numeric, or the JSONException skips
     * payment with only a stack trace, and the game gets no reply.
     */
    private void handleReq_apiPay(String data){
        try {
            JSONObject objData = new JSONObject(data);
            Log.i(SDKUtil.TAG, "handleReq_apiPay: 尝试调起支付");
            Map<String, Object> payParam = new HashMap<>();
            //角色id
            payParam.put("role_id", objData.getString("roleId"));
            // The extend field built below joins roleId, product id, current epoch milliseconds
            // and sid with underscores, e.g. 12_6_<ms>_3, so repeated purchases of the same
            // product carry different values.
            payParam.put("server_id", objData.getString("sid"));
            //CP订单号
            payParam.put("order", objData.getString("orderId"));
            //金额 元为单位
            payParam.put("amount",objData.getString("rmb"));
            //商品Id
            payParam.put("product_id",objData.getString("id"));
            //商品名
            payParam.put("product_name",objData.getString("name"));
            //角色名
            payParam.put("role_name",objData.getString("roleName"));
            //服务器名
            payParam.put("server_name",objData.getString("serverName"));
            //透传参数
            payParam.put("extend",objData.getString("roleId")+"_"+objData.getString("id")+"_"+(System.currentTimeMillis())+"_"+ objData.getString("sid"));
            // level is read with getInt, so it goes in as an integer while the other fields stay
            // strings.
            payParam.put("level", objData.getInt("level"));
            // The notify URL ends with the channel from SDKUtil, giving each channel its own path.
            payParam.put("notify_url","https://pay.game.example/pay/"+SDKUtil.channel);
            SdkFunction.pay(payParam);
            Log.i(SDKUtil.TAG, "handleReq_apiPay: 调用支付接口" + payParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies data as plain text to the system clipboard, replacing what was there.
     */
    private void handleCopy(String data){
        System.out.println("所选版本:"+data);
        ClipboardManager cmb = (ClipboardManager) this.mainBaseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", data);
        cmb.setPrimaryClip(clip);
    }

    /**
     * eventType selects the report: 1 only caches role fields and returns before upload, 2 is
     * create with a creation time, 3 is start and also fills jsoninfo, 4 is upgrade and refreshes
     * the jsoninfo level, 5 is quit; any other value caches and returns.
     */
    private void submitExtendData(int eventType,String data){
        try {
            JSONObject obj = new JSONObject(data);
            // A roleId of "无" is reported as "0"; eventType 1 also reports roleName as "0".
            String roleId = obj.getString("roleId").equals("无") ? "0" : obj.getString("roleId");
            //通用数据
            String roleName = eventType == 1 ? "0" : obj.getString("roleName");
            // Negative levels are clamped to 0, e.g. -1 reports 0.
            int level = Math.max(obj.getInt("level"), 0);
            String sid = obj.getString("sid");
            String serverName = obj.getString("serverName");
            // The cache is updated before the type check, so even eventType 1 and unknown types
            // overwrite it.
            this.sid = sid;
            this.servername = serverName;
            this.rolelevel = level+"";
            this.rolename = roleName;
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("server_id", sid);
            eventMap.put("server_name", serverName);
            eventMap.put("role_id", roleId);
            eventMap.put("role_name", roleName);
            eventMap.put("level", level);
            if(eventType == 1){
                return;
            }else if(eventType == 2){
                eventMap.put("type", "create");
                // Creation time is sent as a string of epoch milliseconds.
                eventMap.put("create_time", System.currentTimeMillis()+"");
            }else if(eventType == 3){
                try {
                    this.jsoninfo.put("role_name", roleName);
                    this.jsoninfo.put("server_id", sid);
                    this.jsoninfo.put("server_name", serverName);
                    this.jsoninfo.put("level", level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                eventMap.put("type", "start");
            }else if(eventType == 4){
                try {
                    this.jsoninfo.put("level", level);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                eventMap.put("type", "upgrade");
            }else if(eventType == 5){
                eventMap.put("type", "quit");
            }else{
                return;
            }
            SdkFunction.uploadRole(eventMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates account switching to the SDK with the current activity.
     */
    private void handleReq_apiLeaveGame() {
        SdkFunction.accountSwitch(this.mainBaseActivity);
    }

    /**
     * Shows the login background and logs out first, then fills jsoninfo from the cached role
     * fields so the cancellation page gets the last reported role; the fields are empty strings if
     * no role event has arrived yet.
     */
    private void handleReq_DelUserAccount() {
        this.mainBaseActivity.showLoginBg();
        SdkFunction.logout();
        try {
            this.jsoninfo.put("uid", SDKUtil.userId);
            this.jsoninfo.put("role_name", this.rolename);
            this.jsoninfo.put("server_id", this.sid);
            this.jsoninfo.put("server_name", this.servername);
            this.jsoninfo.put("level", this.rolelevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(SDKUtil.TAG,"handleReq_LogoutGame: "+this.jsoninfo);
        SdkFunction.openCancellation(this.mainBaseActivity,this.jsoninfo);
    }

    /**
     * Returns to the login background and logs out the SDK session, leaving cached role data
     * untouched.
     */
    private void handleReq_LogoutGame() {
        this.mainBaseActivity.showLoginBg();
        SdkFunction.logout();
    }

}
