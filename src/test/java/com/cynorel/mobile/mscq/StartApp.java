/*
 * Walks the app's start as a user sees it. From the launcher intent it builds and sets up each
 * started activity in turn and runs the main looper's posted tasks, a screen's timer included. It
 * then prints the texts of a newly shown dialog, or else of the activity, and follows the next
 * started activity until none is started.
 */
package com.cynorel.mobile.mscq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric, as the host, creates the Application named in the manifest; this starts the
 * launcher activity, then each activity the app starts next, and prints each screen until the app
 * waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the walk begins at the app's declared
        // entry activity.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // An intent names its activity only by class name, so the class is loaded by name;
            // asSubclass fails at once if it is not an Activity.
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // runToEndOfTasks also runs delayed tasks, so a timed screen moves on without real
            // waiting.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            print(activity);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // handled once, and null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * getLatestDialog keeps returning the same dialog after later activities start. Remembering it
     * stops one dialog from being printed for every screen.
     */
    private Dialog printedDialog;

    private void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != printedDialog) {
            printedDialog = dialog;
            collect(dialog.getWindow().getDecorView(), texts);
        } else {
            collect(activity.getWindow().getDecorView(), texts);
        }
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Buttons and EditTexts are TextViews too. Only the view's own visibility is checked, not
        // its parents'.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, so the texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
