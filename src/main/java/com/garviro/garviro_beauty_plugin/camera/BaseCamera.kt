/*
 * The base class for the two camera back-ends. It holds the wanted size, facing, rate flag and
 * sensor orientation. Subclasses implement open, close, focus, exposure and zoom. Whenever a frame
 * arrives they call deliver, which tags it with the current facing and orientation for the
 * listener. switchCamera and changeResolution both work as close then open, relying on openCamera
 * to read the fields again.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.graphics.SurfaceTexture

/** One camera API; every call comes on NativeCamera's background thread. */
abstract class BaseCamera(
    protected val mCameraListener: CameraListener,
    val mSurfaceTexture: SurfaceTexture?
) {
    var mCameraTexId = 0
    var mCameraFacing = CameraFacingEnum.CAMERA_FRONT
    var mCameraWidth = 1280
    var mCameraHeight = 720
    var mIsHighestRate = false
    /**
     * Subclasses set this from the sensor in openCamera; until then it is 270.
     */
    protected var mCameraOrientation = 270

    abstract fun initCameraInfo()
    abstract fun openCamera()
    abstract fun closeCamera()

    open fun switchCamera() {
        closeCamera()
        // The facing flips before openCamera reads it.
        mCameraFacing = if (mCameraFacing == CameraFacingEnum.CAMERA_FRONT) CameraFacingEnum.CAMERA_BACK
        else CameraFacingEnum.CAMERA_FRONT
        openCamera()
    }

    /** Reopens with the size NativeCamera has already put in mCameraWidth/mCameraHeight. */
    open fun changeResolution(width: Int, height: Int) {
        closeCamera()
        openCamera()
    }

    abstract fun handleFocus(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int)

    /** 0..1 across the camera's exposure range. */
    abstract var exposureCompensation: Float

    /** 0..1 across the camera's zoom range. */
    abstract var zoom: Float

    protected fun deliver(nv21: ByteArray, width: Int, height: Int) {
        mCameraListener.onPreviewFrame(CameraPreviewData(nv21, mCameraFacing, width, height, mCameraOrientation))
    }

    /** Focus area around the touch, in the -1000..1000 space both camera APIs use. */
    protected fun focusRect(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int): IntArray {
        // On a 1080-wide view, rawX 540 maps to 0 and rawX 0 maps to -1000. With areaSize 200 at
        // the centre the result is [-100,-100,100,100]. Near an edge the clamp shrinks the
        // rectangle.
        val x = (rawX / viewWidth * 2000 - 1000).toInt()
        val y = (rawY / viewHeight * 2000 - 1000).toInt()
        val half = areaSize / 2
        fun clamp(v: Int) = Math.max(-1000, Math.min(1000, v))
        return intArrayOf(clamp(x - half), clamp(y - half), clamp(x + half), clamp(y + half))
    }

    /** Index of the size closest to the wanted one, compared in the sensor's landscape order. */
    protected fun closestSize(widths: IntArray, heights: IntArray): Int {
        // A wanted 720x1280 is compared as 1280x720. A 1920x1080 size scores 640+360=1000, while
        // 1280x720 scores 0 and wins. An empty list gives -1.
        val w = Math.max(mCameraWidth, mCameraHeight)
        val h = Math.min(mCameraWidth, mCameraHeight)
        return widths.indices.minByOrNull { Math.abs(widths[it] - w) + Math.abs(heights[it] - h) } ?: -1
    }
}
