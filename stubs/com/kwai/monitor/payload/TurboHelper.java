// Stand-in for the Kwai TurboHelper channel reader (install attribution): reads the channel the
// installed APK carries, from the same APK entry as the HumeSDK stand-in.
package com.kwai.monitor.payload;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;

public class TurboHelper {
    /** The APK's channel entry, "" when there is none. */
    public static String getChannel(Context context) {
        return HumeSDK.getChannel(context);
    }
}
