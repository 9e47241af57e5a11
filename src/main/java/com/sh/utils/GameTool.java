/*
 * Writes log lines under the tag GameTool, each prefixed with its level in brackets, and can log
 * the preload folder's path together with the names of its direct entries.
 */
package com.sh.utils;

import android.util.Log;

import com.sh.data.APPConfig;

import java.io.File;
import java.util.Arrays;

public class GameTool {
    public static GameTool ins = new GameTool();
    public static final String TAG = "GameTool";

    public void Log(String msg, int level) {
        Log.i(TAG, "[" + level + "] " + msg);
    }

    public void printNativePath() {
        File preload = new File(APPConfig.ins.getAPP_preloadPath());
        // list() gives null when the folder is absent, and Arrays.toString prints that as null.
        Log("preloadPath: " + preload + " " + Arrays.toString(preload.list()), 0);
    }
}
