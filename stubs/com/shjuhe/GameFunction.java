// Stand-in for the channel SDK's game functions; it only logs what it is given.
package com.shjuhe;

import android.app.Activity;
import android.util.Log;

import com.shjuhe.sdk.SdkFunction;

public class GameFunction {
    public static final GameFunction INSTANCE = new GameFunction();

    public void openForum(Activity activity, String gameName, String userId, String userName, String serverName) {
        Log.i(SdkFunction.TAG, "GameFunction.openForum: " + gameName + " " + userId + " " + userName + " " + serverName);
    }
}
