/*
 * Shows a long Toast with the given text, using the context handed to init. ShowAlert relies on
 * that context, so init must come first.
 */
package com.sh.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows the app's notices. It holds the application context, which can show a Toast but no dialog. */
public class MessageDialog {
    public static MessageDialog ins = new MessageDialog();
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void ShowAlert(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
