// Stand-in for the channel SDK's splash screen: a plain view for a second, then onJHSplashFinish().
package com.jhchannel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public abstract class JHSplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 1000;

    public abstract void onJHSplashFinish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText("Splash");
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::onJHSplashFinish, SPLASH_MILLIS);
    }
}
