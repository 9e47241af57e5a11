// Stand-in for the channel SDK's exit-dialog callback.
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onCancel();

    void onConfirm();
}
