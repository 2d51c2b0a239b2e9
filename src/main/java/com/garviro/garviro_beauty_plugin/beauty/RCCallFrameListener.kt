/*
 * Runs each local call video frame through FaceUnityMethod rendering and hands back the same frame
 * object. One lazily built, synchronized shared instance is what the plugin registers with the
 * call engine.
 */
package com.garviro.garviro_beauty_plugin.beauty

import android.util.Log

import cn.rongcloud.call.wrapper.listener.RCCallIWOnWritableVideoFrameListener
import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame

/** 处理本地媒体流 */
class RCCallFrameListener : RCCallIWOnWritableVideoFrameListener {
    companion object {
        val instance: RCCallFrameListener by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RCCallFrameListener()
        }
    }
    override fun onVideoFrame(frame: RCCallIWVideoFrame): RCCallIWVideoFrame {
        Log.i("Camera===be==", frame.textureId.toString())
        // OES textures go to renderTexture and every other type to renderImg; either result
        // replaces the frame's textureId.
        if (frame.type == RCCallIWVideoFrame.Type.TEXTURE_OES) {
            frame.textureId = FaceUnityMethod.getInstance().renderTexture(frame)
        } else {
            frame.textureId = FaceUnityMethod.getInstance().renderImg(frame)
        }
        Log.i("Camera===after==", frame.textureId.toString())
        return frame
    }
}
