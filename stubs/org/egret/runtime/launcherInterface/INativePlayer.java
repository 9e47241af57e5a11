// Stand-in for the Egret Native runtime's player interface: only the callback type that the app uses.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
