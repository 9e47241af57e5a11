// Stand-in for the channel SDK's privacy-agreement screen: asks until agreed, then calls jumpMain().
package com.shjuhe.xieyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class FirstActivityBase extends Activity {

    public abstract void jumpMain();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences conf = getSharedPreferences("conf", MODE_PRIVATE);
        if ("1".equals(conf.getString("ProtectionAgreement", ""))) {
            jumpMain();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Privacy agreement")
                .setMessage("Please read and agree to the user agreement and the privacy policy.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    conf.edit().putString("ProtectionAgreement", "1").commit();
                    jumpMain();
                })
                .setNegativeButton("Disagree", (dialog, which) -> finish())
                .show();
    }
}
