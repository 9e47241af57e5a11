/*
 * Starts MainActivity and closes itself when the base splash screen reports that it has finished.
 */
package com.cynorel.mobile.mscq;

import android.content.Intent;

import com.jhchannel.JHSplashActivity;

public class SplashActivity extends JHSplashActivity {

    @Override
    public void onJHSplashFinish() {
        Intent intent = new Intent(this ,MainActivity.class);
        startActivity(intent);
        finish();
    }

}
