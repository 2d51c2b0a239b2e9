// Stand-in for the RongCloud call wrapper: the call engine that hands local frames to a listener.
package cn.rongcloud.call.wrapper.flutter;

import cn.rongcloud.call.wrapper.listener.RCCallIWOnWritableVideoFrameListener;
import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame;

public class RCCallEngineWrapper {
    private static final RCCallEngineWrapper INSTANCE = new RCCallEngineWrapper();
    private RCCallIWOnWritableVideoFrameListener localVideoProcessedListener;

    public static RCCallEngineWrapper getInstance() {
        return INSTANCE;
    }

    public synchronized void setLocalVideoProcessedListener(RCCallIWOnWritableVideoFrameListener listener) {
        localVideoProcessedListener = listener;
    }

    /** The engine's path for a captured local frame: through the listener when one is set. */
    public RCCallIWVideoFrame onLocalVideoFrame(RCCallIWVideoFrame frame) {
        RCCallIWOnWritableVideoFrameListener listener;
        synchronized (this) {
            listener = localVideoProcessedListener;
        }
        return listener == null ? frame : listener.onVideoFrame(frame);
    }
}
