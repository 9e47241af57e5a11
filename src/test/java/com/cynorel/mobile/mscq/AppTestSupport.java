/*
 * Base for the app's Robolectric tests. It resets the static login and channel fields before each
 * test. Its helpers start MainActivity, answer the channel's login dialog, pass game messages to
 * nativeAndroid.callFromGame and read back the messages logged under the tag StandIn. Every helper
 * that clicks or sends afterward runs the main looper until idle, so posted work has finished
 * before a test checks anything.
 */
package com.cynorel.mobile.mscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.shjuhe.sdk.SdkFunction;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the app's screens as Android would and plays the user's and the game's parts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * Role JSON used in role reports; tests look for r1, Hero, 12, s1 and S1 among the values the
     * app passes on.
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"level\":12,\"sid\":\"s1\",\"serverName\":\"S1\"}";

    /** The app's static state lives as long as its process: each test is a new process. */
    @Before
    public void newProcess() {
        // Robolectric runs the tests in one JVM, so static fields would otherwise keep the
        // previous test's values. These assignments restore the values of a fresh start.
        SDKUtil.userId = "";
        SDKUtil.token = "";
        SDKUtil.platformId = SDKUtil.qudao = SDKUtil.channel = "0";
        SdkFunction.channelName = "";
        SdkFunction.channelExit = false;
        SdkFunction.getLoginData().clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the channel's login dialog that is showing. */
    static void answerLogin(String account, int button) {
        // Takes the newest AlertDialog and expects its custom view to be the EditText itself. It
        // types the account there and clicks the given button, BUTTON_POSITIVE or BUTTON_NEGATIVE.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(button).performClick();
        idle();
    }

    /** Taps the login background and answers the login dialog. */
    static void login(MainActivity activity, String account, int button) {
        activity.findViewById(R.id.bg).performClick();
        answerLogin(account, button);
    }

    static MainActivity startGame() {
        MainActivity activity = startMain();
        // Logs in as alice with the positive button; this is the common start for tests that need
        // a running game.
        login(activity, "alice", AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    /** What the game's script does: calls the app through the runtime's bridge. */
    static void game(MainActivity activity, String name, String message) {
        // name is the game's message code or request name, such as 1001 or ReqGetVersion.
        activity.nativeAndroid.callFromGame(name, message);
        idle();
    }

    /** What the stand-ins logged: what the app's code handed them. */
    static List<String> standInLogs() {
        // ShadowLog keeps every Log call; only the messages under tag StandIn are kept here, in
        // the order they were logged.
        return ShadowLog.getLogsForTag("StandIn").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String lastStandInLog(String prefix) {
        List<String> found = standInLogs().stream().filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
        // Returns the latest match, or null, so a test can assert that a call never happened.
        // Prefixes such as "uploadRole: " include the separator, so that longer names do not
        // match.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
