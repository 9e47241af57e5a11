/*
 * Stores the resource version and the in-game version as strings in the private SharedPreferences
 * file "version"; a version never set reads as an empty string. init opens that file and also
 * initialises APPConfig with the same context, so one call readies both. Writes use commit, which
 * saves synchronously before returning.
 */
package com.sh.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The versions the app has stored: the game resources' version and the in-game version. */
public class APPVersion {
    public static APPVersion ins = new APPVersion();
    private static final String RES_VERSION = "resVersion";
    private static final String INGAME_VERSION = "ingameVersion";
    private SharedPreferences versions;

    public void init(Context context) {
        versions = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        APPConfig.ins.init(context);
    }

    public String getResVersion() {
        return versions.getString(RES_VERSION, "");
    }

    public void setResVersion(String version) {
        versions.edit().putString(RES_VERSION, version).commit();
    }

    public String getIngameVersion() {
        return versions.getString(INGAME_VERSION, "");
    }

    public void setIngameVersion(String version) {
        versions.edit().putString(INGAME_VERSION, version).commit();
    }

    /**
     * Removes both keys, so both versions read as empty afterward.
     */
    public void clear() {
        versions.edit().clear().commit();
    }
}
