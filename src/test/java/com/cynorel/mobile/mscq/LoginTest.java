/*
 * Checks logging in and leaving. A good login initializes the game with a URL built from the login
 * and channel fields and removes the login background; a failed or canceled login keeps it.
 * Further tests cover channel names mapping to ids, the safe area and screen turns reaching the
 * game, logout and account switch returning to login, and the back button ending the game through
 * a confirm dialog or the channel's exit dialog.
 */
package com.cynorel.mobile.mscq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.shjuhe.sdk.SdkFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.stream.Collectors;

public class LoginTest extends AppTestSupport {

    @Test
    public void loginWithAnAccountStartsTheGame() {
        MainActivity main = startGame();
        // The URL carries the account; safeTop 0, since no cutout was applied; the reset
        // platformId, qudao and channel; the token from the SDK's login data; and an empty
        // ingameVersion, since none was stored.
        assertEquals("initialize: http://localhost:8080/index.html?userid=alice&safeTop=0&platformId=0&qudao=0"
                        + "&channel=0&Token=" + SdkFunction.getLoginData().get("token") + "&debug=0&ingameVersion=",
                lastStandInLog("initialize: "));
        assertNull(main.findViewById(R.id.bg));
    }

    @Test
    public void loginFailedOrCanceledKeepsTheLoginBackground() {
        MainActivity main = startMain();
        // An empty account counts as a failed login and the negative button as a cancel; neither
        // may reach initialize.
        login(main, "", AlertDialog.BUTTON_POSITIVE);
        login(main, "bob", AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(main.findViewById(R.id.bg));
        assertNull(lastStandInLog("initialize: "));
    }

    @Test
    public void channelNamesMapToPlatformAndChannel() {
        // Each row holds a channel name, the expected platformId, and the expected value shared by
        // qudao and channel.
        String[][] cases = {{"huawei", "22", "416"}, {"xiaomi", "23", "418"}, {"coolpad", "23", "428"}};
        for (String[] known : cases) {
            SdkFunction.channelName = known[0];
            SDKUtil.checkQudaoInfo();
            // The channel name serves as the assertion message, so a failure shows which row
            // failed.
            assertEquals(known[0], known[1], SDKUtil.platformId);
            assertEquals(known[0], known[2], SDKUtil.qudao);
            assertEquals(known[0], known[2], SDKUtil.channel);
        }
        // Resets the ids to 0 first. Otherwise the last row's values would remain and hide whether
        // an unknown name changes them.
        newProcess();
        SdkFunction.channelName = "unknown";
        SDKUtil.checkQudaoInfo();
        assertEquals("0:0:0", SDKUtil.platformId + ":" + SDKUtil.qudao + ":" + SDKUtil.channel);
    }

    @Test
    public void safeAreaAndTurnsReachTheGame() {
        RuntimeEnvironment.setQualifiers("w2272dp-h1080dp-land");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowSensorManager sensors = shadowOf(main.getSystemService(SensorManager.class));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        login(main, "alice", AlertDialog.BUTTON_POSITIVE);
        // Insets.of takes left, top, right and bottom: here 80, 10, 0 and 5, with a bounding rect
        // 80 wide on the left edge.
        DisplayCutout cutout = new DisplayCutout(Insets.of(80, 10, 0, 5), new Rect(0, 0, 80, 100), null, null, null);
        main.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        // ReqGetUserName makes the app reply with ResSafeInsetTop, carrying the values it derives
        // from this cutout.
        game(main, "ReqGetUserName", "");
        assertEquals("callExternalInterface: ResSafeInsetTop 10:5:40:0:",
                lastStandInLog("callExternalInterface: ResSafeInsetTop"));

        // Of these angles, only 85 and 275 produce messages, reported as 90 and 270; 180 and 5
        // produce none.
        for (int angle : new int[] {85, 180, 275, 5}) {
            main.myOrientation.onOrientationChanged(angle);
        }
        assertEquals("[callExternalInterface: ResOrientationChange 90, callExternalInterface: ResOrientationChange 270]",
                standInLogs().stream().filter(msg -> msg.contains("ResOrientationChange")).collect(Collectors.toList())
                        .toString());
        // One sensor listener exists while running, and destroy must unregister it.
        assertEquals(1, sensors.getListeners().size());
        controller.destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void logoutAndAccountSwitchGoBackToLogin() {
        MainActivity main = startGame();
        // 1099 logs out and 1003 switches accounts. Each must bring back the background and a new
        // login dialog, and logging in as bob must remove the background again.
        for (String message : new String[] {"1099", "1003"}) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            game(main, message, "");
            assertNotNull(message, main.findViewById(R.id.bg));
            assertNotSame(message, before, ShadowAlertDialog.getLatestAlertDialog());
            answerLogin("bob", AlertDialog.BUTTON_POSITIVE);
            assertNull(message, main.findViewById(R.id.bg));
        }
        assertNotNull(lastStandInLog("onResult: 7"));
        assertNotNull(lastStandInLog("onResult: 10"));
    }

    @Test
    public void backConfirmedEndsTheGame() {
        MainActivity main = startGame();
        // Without channelExit, the app shows its own confirm dialog; the positive button finishes
        // the activity and calls exitGame.
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertNotNull(lastStandInLog("exitGame"));
    }

    @Test
    public void channelExitDialogCanceledKeepsTheGame() {
        // With channelExit set, back shows the channel's exit dialog instead. Its negative button
        // closes the dialog and keeps the activity running.
        SdkFunction.channelExit = true;
        MainActivity main = startGame();
        main.onBackPressed();
        AlertDialog channelExit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the game?", shadowOf(channelExit).getMessage().toString());
        channelExit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(channelExit.isShowing());
        assertFalse(main.isFinishing());
    }
}
