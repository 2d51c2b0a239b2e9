/*
 * The android.hardware.Camera back-end. initCameraInfo must run before openCamera, because it
 * records each facing's id and orientation. openCamera chooses the closest preview size, NV21
 * format, a frame-rate range and continuous video focus, when supported. It previews into the
 * surface texture and cycles three callback buffers through deliver. Exposure and zoom map 0..1
 * onto the camera's integer ranges.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera

/** android.hardware.Camera: NV21 preview frames through a preview callback with buffers. */
@Suppress("DEPRECATION")
class NativeCamera1(listener: CameraListener, surfaceTexture: SurfaceTexture) : BaseCamera(listener, surfaceTexture) {

    var mCamera: Camera? = null
    /**
     * -1 means no camera with that facing was found, and openCamera then throws.
     */
    private var mFrontCameraId = -1
    private var mBackCameraId = -1
    private var mFrontOrientation = 270
    private var mBackOrientation = 90

    override fun initCameraInfo() {
        val info = Camera.CameraInfo()
        // When several cameras share a facing, the last one listed wins. Every camera that is not
        // front-facing counts as back.
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i
                mFrontOrientation = info.orientation
            } else {
                mBackCameraId = i
                mBackOrientation = info.orientation
            }
        }
    }

    override fun openCamera() {
        // Opening while already open does nothing, which is why switchCamera and changeResolution
        // close first.
        if (mCamera != null) return
        val front = mCameraFacing == CameraFacingEnum.CAMERA_FRONT
        val id = if (front) mFrontCameraId else mBackCameraId
        if (id < 0) throw IllegalStateException("no $mCameraFacing camera")
        mCameraOrientation = if (front) mFrontOrientation else mBackOrientation
        val camera = Camera.open(id)
        val params = camera.parameters
        val sizes = params.supportedPreviewSizes
        val best = closestSize(sizes.map { it.width }.toIntArray(), sizes.map { it.height }.toIntArray())
        // best is negative only when no sizes are listed; then the wanted size is requested as it
        // is.
        if (best >= 0) {
            mCameraWidth = sizes[best].width
            mCameraHeight = sizes[best].height
        }
        params.setPreviewSize(mCameraWidth, mCameraHeight)
        params.previewFormat = ImageFormat.NV21
        val ranges = params.supportedPreviewFpsRange
        // In highest-rate mode, the range with the largest upper bound wins. With no ranges
        // listed, the camera's default rate stays.
        val range = if (mIsHighestRate) ranges?.maxByOrNull { it[1] }
        else ranges?.filter { it[1] <= 30000 }?.maxByOrNull { it[1] * 100000 - it[0] }
        range?.let { params.setPreviewFpsRange(it[0], it[1]) }
        if (params.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) == true) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        }
        camera.parameters = params
        camera.setPreviewTexture(mSurfaceTexture)
        // The size is captured here, so each frame is delivered with the size the camera was
        // opened at.
        val w = mCameraWidth
        val h = mCameraHeight
        // NV21 uses 12 bits per pixel: 1280x720 needs 1,382,400 bytes.
        val size = w * h * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
        repeat(3) { camera.addCallbackBuffer(ByteArray(size)) }
        camera.setPreviewCallbackWithBuffer { data, cam ->
            if (data != null) deliver(data, w, h)
            // Each buffer is handed back after delivery; once all three are out, the camera drops
            // frames.
            cam?.addCallbackBuffer(data)
        }
        camera.startPreview()
        mCamera = camera
    }

    override fun closeCamera() {
        val camera = mCamera ?: return
        // The field is cleared first, so openCamera's guard allows the next open.
        mCamera = null
        camera.setPreviewCallbackWithBuffer(null)
        camera.stopPreview()
        camera.release()
    }

    override fun handleFocus(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int) {
        val camera = mCamera ?: return
        val params = camera.parameters
        // A camera without focus areas ignores the tap.
        if (params.maxNumFocusAreas <= 0) return
        val r = focusRect(viewWidth, viewHeight, rawX, rawY, areaSize)
        camera.cancelAutoFocus()
        params.focusAreas = listOf(Camera.Area(Rect(r[0], r[1], r[2], r[3]), 1000))
        params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        camera.parameters = params
        // Once the one-shot autofocus finishes, focus goes back to continuous video where
        // supported.
        camera.autoFocus { _, cam ->
            val p = cam.parameters
            if (p.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) == true) {
                p.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                cam.parameters = p
            }
        }
    }

    override var exposureCompensation: Float
        get() {
            val p = mCamera?.parameters ?: return 0f
            val range = p.maxExposureCompensation - p.minExposureCompensation
            // With a range of -12..12 and a current value of 0, the result is 12/24 = 0.5. A zero
            // range reports 0.
            return if (range == 0) 0f else (p.exposureCompensation - p.minExposureCompensation).toFloat() / range
        }
        set(value) {
            val camera = mCamera ?: return
            val p = camera.parameters
            val range = p.maxExposureCompensation - p.minExposureCompensation
            // 0.5 across -12..12 sets -12 + 12 = 0.
            p.exposureCompensation = p.minExposureCompensation + Math.round(value * range)
            camera.parameters = p
        }

    override var zoom: Float
        get() {
            val p = mCamera?.parameters ?: return 0f
            // A zoom of 30 with a maximum of 60 reports 0.5.
            return if (!p.isZoomSupported || p.maxZoom == 0) 0f else p.zoom.toFloat() / p.maxZoom
        }
        set(value) {
            val camera = mCamera ?: return
            val p = camera.parameters
            if (!p.isZoomSupported) return
            p.zoom = Math.round(value * p.maxZoom)
            camera.parameters = p
        }
}
