// Stand-in for the channel SDK's entry point; it only logs what it is given.
package com.shjuhe.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class ChannelSdk {
    private static final ChannelSdk INSTANCE = new ChannelSdk();

    public static ChannelSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Log.i(SdkFunction.TAG, "init: " + application);
    }

    public void initMainActivity(Activity activity) {
        Log.i(SdkFunction.TAG, "initMainActivity: " + activity);
    }
}
