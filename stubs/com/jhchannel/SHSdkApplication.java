// Stand-in for the channel SDK's Application base class; the real one sets the SDK up, this one adds nothing.
package com.jhchannel;

import android.app.Application;

public class SHSdkApplication extends Application {
}
