/*
 * Runs the base application's start-up first, then initializes the channel SDK with this
 * application context.
 */
package com.cynorel.mobile.mscq;

import com.jhchannel.SHSdkApplication;
import com.shjuhe.sdk.ChannelSdk;

public class App extends SHSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ChannelSdk.getInstance().init(this);
    }
}
