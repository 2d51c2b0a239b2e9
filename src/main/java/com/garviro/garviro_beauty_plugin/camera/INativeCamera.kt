/*
 * The camera controls the plugin uses: open with a config, a texture id and a listener; read the
 * size, facing and latest frame; focus, set exposure and zoom; switch, resize, close and release.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.graphics.SurfaceTexture

interface INativeCamera {
    fun openCamera(config: CameraConfig, texId: Int, onCameraListener: CameraListener?)
    fun closeCamera()
    fun switchCamera()
    fun releaseCamera()
    fun getCameraFacing(): CameraFacingEnum?
    fun getCameraWidth(): Int
    fun getCameraHeight(): Int
    fun getCameraByte(): CameraPreviewData?
    fun getSurfaceTexture(): SurfaceTexture?
    fun changeResolution(width: Int, height: Int)
    fun handleFocus(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int)
    fun getExposureCompensation(): Float
    fun setExposureCompensation(value: Float)
    fun setZoomValue(value: Float)
}
