/*
 * Reacts to version reports. A changed resource version empties the preload folder before the new
 * version is stored. Then, whether it changed or not, ResVersionFinish is sent with the version
 * through MessageManager. An in-game version is only stored. clearAllVersion empties both the
 * preload folder and all stored versions.
 */
package com.sh.utils;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;

import java.io.File;

/** Keeps the game's stored versions in step with the versions the game reports. */
public class VersionTool {
    public static VersionTool ins = new VersionTool();

    public void handleRemoteVersion(String version) {
        // version must not be null, because equals is called on it. Since an unset stored value
        // reads as empty, the first non-empty report always counts as a change.
        if (!version.equals(APPVersion.ins.getResVersion())) {
            clearPreload(new File(APPConfig.ins.getAPP_preloadPath()));
            APPVersion.ins.setResVersion(version);
        }
        MessageManager.ins.sendMsg("ResVersionFinish", version);
    }

    public void handleInGameVerion(String version) {
        APPVersion.ins.setIngameVersion(version);
    }

    public void clearAllVersion() {
        clearPreload(new File(APPConfig.ins.getAPP_preloadPath()));
        APPVersion.ins.clear();
    }

    /** Deletes everything under the folder, leaving the folder itself. */
    private void clearPreload(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Recursing first empties a subfolder, so that its own delete can succeed. A plain
            // file lists as null and returns at once.
            clearPreload(file);
            file.delete();
        }
    }
}
