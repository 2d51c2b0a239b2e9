// Stand-in for the Umeng common SDK (statistics set-up): keeps what preInit and init were given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static volatile String appKey;
    public static volatile String channel;
    public static volatile boolean preInited;
    public static volatile boolean inited;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
        UMConfigure.channel = channel;
        preInited = true;
    }

    /**
     * deviceType and pushSecret are ignored here; the real init also starts Umeng's reporting.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        UMConfigure.channel = channel;
        inited = true;
    }
}
