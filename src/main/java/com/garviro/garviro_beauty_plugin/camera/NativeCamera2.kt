/*
 * The camera2 back-end. openCamera chooses the id and size and makes a three-image YUV reader
 * whose callbacks run on a handler. It then opens the device asynchronously. onOpened starts a
 * session that targets the reader and, if there is one, the surface texture. Its preview request
 * uses continuous focus and a frame-rate range. Once configured, the stored exposure and zoom are
 * applied and the request repeats. Each image is copied into a reused NV21 array and delivered.
 * Identity checks make callbacks from a closed or replaced open shut themselves down.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.view.Surface

/** camera2: YUV_420_888 frames from an ImageReader, handed on as NV21. */
class NativeCamera2(listener: CameraListener, surfaceTexture: SurfaceTexture) : BaseCamera(listener, surfaceTexture) {

    private val mManager =
        NativeCamera.instance.mContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private var mFrontId: String? = null
    private var mBackId: String? = null
    private var mCharacteristics: CameraCharacteristics? = null
    private var mDevice: CameraDevice? = null
    private var mSession: CameraCaptureSession? = null
    private var mRequest: CaptureRequest.Builder? = null
    private var mReader: ImageReader? = null
    private var mSurface: Surface? = null
    private var mNv21: ByteArray? = null
    private var mExposure = 0f
    private var mZoom = 0f

    override fun initCameraInfo() {
        for (id in mManager.cameraIdList) {
            when (mManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                // Only the first camera of each facing is kept; other lens types are ignored.
                CameraCharacteristics.LENS_FACING_FRONT -> if (mFrontId == null) mFrontId = id
                CameraCharacteristics.LENS_FACING_BACK -> if (mBackId == null) mBackId = id
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun openCamera() {
        if (mDevice != null) return
        val id = (if (mCameraFacing == CameraFacingEnum.CAMERA_FRONT) mFrontId else mBackId)
            ?: throw IllegalStateException("no $mCameraFacing camera")
        val chars = mManager.getCameraCharacteristics(id)
        mCharacteristics = chars
        // If the characteristic is missing, the previous orientation is kept.
        mCameraOrientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: mCameraOrientation
        val sizes = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(ImageFormat.YUV_420_888)
        if (sizes != null) {
            val best = closestSize(sizes.map { it.width }.toIntArray(), sizes.map { it.height }.toIntArray())
            if (best >= 0) {
                mCameraWidth = sizes[best].width
                mCameraHeight = sizes[best].height
            }
        }
        // Reader and device callbacks run on the calling thread's looper, or on the main looper if
        // that thread has none.
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        val reader = ImageReader.newInstance(mCameraWidth, mCameraHeight, ImageFormat.YUV_420_888, 3)
        reader.setOnImageAvailableListener({ r ->
            val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
            try {
                val nv21 = toNv21(image)
                deliver(nv21, image.width, image.height)
            } finally {
                image.close()
            }
        }, handler)
        mReader = reader
        // This makes the Surface built in startSession receive frames at the camera size.
        mSurfaceTexture?.setDefaultBufferSize(mCameraWidth, mCameraHeight)
        mManager.openCamera(id, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                // If closeCamera or a newer open has replaced the reader, this device is stale and
                // is closed at once.
                if (mReader !== reader) return camera.close()
                mDevice = camera
                startSession(camera, reader, handler)
            }

            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                // The field is cleared only if it still holds this device.
                if (mDevice === camera) mDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                Logger.e(NativeCamera.TAG, "camera2 error $error")
                // An error is handled just like a disconnect.
                onDisconnected(camera)
            }
        }, handler)
    }

    @Suppress("DEPRECATION")
    private fun startSession(camera: CameraDevice, reader: ImageReader, handler: Handler) {
        val targets = mutableListOf(reader.surface)
        // The preview surface is optional; the reader is always a target.
        mSurfaceTexture?.let { mSurface = Surface(it).also { s -> targets.add(s) } }
        val request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        targets.forEach { request.addTarget(it) }
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
        val ranges = mCharacteristics?.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
        val range = if (mIsHighestRate) ranges?.maxByOrNull { it.upper }
        else ranges?.filter { it.upper <= 30 }?.maxByOrNull { it.upper * 1000 - it.lower }
        range?.let { request.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(it.lower, it.upper)) }
        mRequest = request
        camera.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // A session for a device that is no longer current is closed.
                if (mDevice !== camera) return session.close()
                mSession = session
                // Exposure and zoom set while closed take effect before the first repeating
                // request.
                applyExposure()
                applyZoom()
                session.setRepeatingRequest(request.build(), null, handler)
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                Logger.e(NativeCamera.TAG, "camera2 session configure failed")
            }
        }, handler)
    }

    override fun closeCamera() {
        mSession?.close()
        mSession = null
        mDevice?.close()
        mDevice = null
        mReader?.close()
        mReader = null
        mSurface?.release()
        mSurface = null
        mRequest = null
    }

    private fun toNv21(image: Image): ByteArray {
        val w = image.width
        val h = image.height
        // The array is w*h*3/2 bytes and is reused while the size holds, so each frame overwrites
        // the one delivered before it.
        val out = mNv21?.takeIf { it.size == w * h * 3 / 2 } ?: ByteArray(w * h * 3 / 2).also { mNv21 = it }
        val y = image.planes[0]
        var pos = 0
        for (row in 0 until h) {
            // Reading through rowStride and pixelStride skips row padding and unpacks interleaved
            // planes.
            for (col in 0 until w) out[pos++] = y.buffer.get(row * y.rowStride + col * y.pixelStride)
        }
        val u = image.planes[1]
        val v = image.planes[2]
        // Each 2x2 block adds one V byte then one U byte, which is NV21 order.
        for (row in 0 until h / 2) {
            for (col in 0 until w / 2) {
                out[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                out[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        return out
    }

    override fun handleFocus(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int) {
        val session = mSession ?: return
        val request = mRequest ?: return
        val active = mCharacteristics?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        val r = focusRect(viewWidth, viewHeight, rawX, rawY, areaSize)
        // This maps -1000..1000 onto the active array. With a width of 4000, -100 becomes
        // 900*4000/2000 = 1800.
        fun map(v: Int, size: Int) = (v + 1000) * size / 2000
        val rect = Rect(map(r[0], active.width()), map(r[1], active.height()), map(r[2], active.width()), map(r[3], active.height()))
        request.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(MeteringRectangle(rect, MeteringRectangle.METERING_WEIGHT_MAX)))
        request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO)
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        // The start trigger goes out once through capture. It is then reset to idle, so the
        // repeating request does not refocus on every frame; focus mode stays AUTO.
        session.capture(request.build(), null, null)
        request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE)
        repeat()
    }

    private fun applyExposure() {
        val range = mCharacteristics?.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE) ?: return
        mRequest?.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
            range.lower + Math.round(mExposure * (range.upper - range.lower)))
    }

    private fun applyZoom() {
        val chars = mCharacteristics ?: return
        val active = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        val max = chars.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: return
        // With a maximum of 4, a zoom of 0.5 gives a scale of 2.5. A 4000x3000 array then crops to
        // 1600x1200 at (1200,900).
        val scale = 1f + mZoom * (max - 1f)
        val cw = (active.width() / scale).toInt()
        val ch = (active.height() / scale).toInt()
        val left = (active.width() - cw) / 2
        val top = (active.height() - ch) / 2
        mRequest?.set(CaptureRequest.SCALER_CROP_REGION, Rect(left, top, left + cw, top + ch))
    }

    private fun repeat() {
        val request = mRequest ?: return
        // This does nothing without a session; the value then waits in the builder.
        mSession?.setRepeatingRequest(request.build(), null, null)
    }

    override var exposureCompensation: Float
        get() = mExposure
        set(value) {
            // The value is kept even while closed and is applied when the next session is
            // configured.
            mExposure = value
            applyExposure()
            repeat()
        }

    override var zoom: Float
        get() = mZoom
        set(value) {
            mZoom = value
            applyZoom()
            repeat()
        }
}
