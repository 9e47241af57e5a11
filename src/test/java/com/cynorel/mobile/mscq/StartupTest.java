/*
 * Checks the start screens. The privacy activity asks until the user agrees and then starts the
 * splash, and finishes on refusal. The splash starts MainActivity after its posted delay.
 * MainActivity opens full screen in landscape on the login background with its preload path, and
 * it forwards its lifecycle calls to ChannelSdkContext.
 */
package com.cynorel.mobile.mscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartupTest extends AppTestSupport {

    private static String nextStarted(Activity activity) {
        // Returns the class name of the next started intent; if nothing was started, the chained
        // calls throw a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void privacyAgreementAsksUntilAgreed() {
        XieYiActivity first = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        // A second start, with the agreement already stored, shows no new dialog (the latest is
        // still the old one) and goes straight to the splash.
        XieYiActivity again = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(SplashActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void privacyAgreementDisagreedFinishes() {
        XieYiActivity first = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void splashEndStartsMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash waits on a posted callback, so nothing has happened before the looper runs
        // it.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainStartsFullScreenLandscapeOnTheLoginBackground() {
        MainActivity main = startMain();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertNotNull(main.findViewById(R.id.bg));
        // The path has the same form APPConfig.getAPP_preloadPath builds: the files directory plus
        // /preload/ with its trailing slash.
        assertEquals(main.getFilesDir().getAbsolutePath() + "/preload/", main.nativeAndroid.config.preloadPath);
        assertTrue(standInLogs().contains("initMainActivity: " + main));
    }

    @Test
    public void mainForwardsItsLifecycleToTheChannelSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(turned);
        // The same instance shows the activity was not recreated, so the change must arrive
        // through onConfigurationChanged.
        assertSame(main, controller.get());
        // setup already produced onStart and onResume; this drives the remaining calls so each
        // gets logged.
        controller.pause().stop().restart().destroy();
        for (String call : new String[] {"onStart", "onResume", "onConfigurationChanged", "onPause", "onStop",
                "onRestart", "onDestroy"}) {
            // Each log line starts with the call name and the activity, followed by any arguments.
            assertNotNull(call, lastStandInLog("ChannelSdkContext." + call + ": " + main));
        }
    }
}
