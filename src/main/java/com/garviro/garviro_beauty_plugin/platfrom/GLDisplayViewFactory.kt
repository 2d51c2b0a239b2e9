/*
 * Each view is a new TextureView given the camera's SurfaceTexture, if one exists when the view is
 * made; otherwise it stays blank. dispose does nothing, so the texture stays with the camera.
 */
package com.garviro.garviro_beauty_plugin.platfrom

import android.content.Context
import android.view.TextureView
import android.view.View
import com.garviro.garviro_beauty_plugin.camera.NativeCamera
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/** Makes the "Native_Camera_View" views: each shows the open camera's preview texture. */
class GLDisplayViewFactory(private val binaryMessenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val view = TextureView(context)
        NativeCamera.instance.getSurfaceTexture()?.let { view.setSurfaceTexture(it) }
        return object : PlatformView {
            override fun getView(): View = view
            override fun dispose() {}
        }
    }
}
