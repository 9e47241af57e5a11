// Stand-in for the Egret Native runtime (a renderer). It draws and loads nothing: it keeps the URL and
// the bridge's callbacks, shows the URL as text, and logs what the app sends to the game.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;

public class EgretNativeAndroid {
    public static final String TAG = "StandIn";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    private final Activity activity;
    private final HashMap<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private String url;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here; Egret checks device OpenGL ES 2.0 support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        Log.i(TAG, "initialize: " + url);
        this.url = url;
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public FrameLayout getRootFrameLayout() {
        FrameLayout root = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setText(url);
        root.addView(text);
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        Log.i(TAG, "setExternalInterface: " + name);
        interfaces.put(name, callback);
    }

    /**
     * Only logs here; Egret passes the message to the game's script.
     */
    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "callExternalInterface: " + name + " " + value);
    }

    /**
     * Only logs here; Egret shuts the game runtime down.
     */
    public void exitGame() {
        Log.i(TAG, "exitGame");
    }

    /** The game's side of the bridge: what the game's script calls to reach the app. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }
}
