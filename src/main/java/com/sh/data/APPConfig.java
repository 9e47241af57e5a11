/*
 * Reads the app's JSON settings from config.json. The current settings come from the copy in the
 * preload folder under the app's files directory when that file exists, and otherwise from the
 * same-named asset; the shipped settings always come from the asset. init must run before any
 * getter, since every path and every read goes through the held Context. Each getter re-reads and
 * re-parses the file, so a preload copy written later takes effect on the next call.
 */
package com.sh.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, from the config.json that ships in the assets. The game's own files may bring a
 * newer copy into the preload folder; that copy is then the current one.
 */
public class APPConfig {
    public static APPConfig ins = new APPConfig();
    private static final String CONFIG_FILE = "config.json";
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public String getAPP_preloadPath() {
        return context.getFilesDir().getAbsolutePath() + "/preload/";
    }

    public String getAPP_gameUrl() {
        return settings(false).optString("APP_gameUrl");
    }

    public int getInt(String key) {
        return settings(false).optInt(key);
    }

    public int getIntByBase(String key) {
        return settings(true).optInt(key);
    }

    public boolean getIsNeedLoadNewAPP() {
        // Missing keys read as 0. Without a preload copy, both reads open the asset and the result
        // is false. A preloaded baseVersion of 5 against a shipped 4 gives 5 > 4, which is true.
        return getInt("baseVersion") > getIntByBase("baseVersion");
    }

    /** The shipped settings, or the current ones: the preloaded copy when there is one. */
    private JSONObject settings(boolean shipped) {
        File preloaded = new File(getAPP_preloadPath(), CONFIG_FILE);
        // Any read or parse failure, a malformed preload copy included, becomes an unchecked
        // exception; the code does not fall back to the asset.
        try (InputStream in = shipped || !preloaded.isFile()
                ? context.getAssets().open(CONFIG_FILE) : new FileInputStream(preloaded)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
        }
    }
}
