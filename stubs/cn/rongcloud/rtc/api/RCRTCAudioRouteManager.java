// Stand-in for the RongCloud RTC SDK: audio route manager (initialised with a context).
package cn.rongcloud.rtc.api;

import android.content.Context;

public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();
    private Context context;

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    public synchronized void unInit() {
        context = null;
    }

    public synchronized boolean isInit() {
        return context != null;
    }

    /**
     * This stub only checks that init has run and changes no audio routing, unlike the RongCloud
     * SDK method, which resets the audio route.
     */
    public synchronized void resetAudioRouteState() {
        if (context == null) throw new IllegalStateException("audio route manager not initialised");
    }
}
