// Stand-in for the RongCloud call wrapper: receives each local video frame and returns it, changed.
package cn.rongcloud.call.wrapper.listener;

import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame;

public interface RCCallIWOnWritableVideoFrameListener {
    RCCallIWVideoFrame onVideoFrame(RCCallIWVideoFrame frame);
}
