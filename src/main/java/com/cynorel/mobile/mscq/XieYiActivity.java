/*
 * Starts SplashActivity and finishes itself when the base first screen calls jumpMain.
 */
package com.cynorel.mobile.mscq;

import android.content.Intent;

import com.shjuhe.xieyi.FirstActivityBase;

public class XieYiActivity extends FirstActivityBase {

    @Override
    public void jumpMain() {
        Intent intent = new Intent(this ,SplashActivity.class);
        startActivity(intent);
        finish();
    }

}
