/*
 * Connects a Flutter method channel to a native camera held in one shared instance. When Flutter
 * asks to open, it creates a Flutter surface texture sized to the display, replies with the
 * texture's id, and opens a camera on a background HandlerThread. Camera frames reach an internal
 * listener that keeps the latest frame and either forwards it at once or, when the config gives a
 * positive FPS, leaves forwarding to a pacing thread that resends the latest frame at a clamped
 * rate. The first forwarded frame makes the main-thread handler send the texture id back to
 * Flutter. initCamera must run before any channel call, and open and close work is queued in order
 * on the background handler.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.enumeration.FUExternalInputEnum
import com.faceunity.core.enumeration.FUInputBufferEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry

/**
 * The constructor is private, so all access goes through instance and every caller shares the same
 * camera state.
 */
class NativeCamera private constructor(): INativeCamera, MethodChannel.MethodCallHandler {

    companion object {

        const val TAG = "Camera=="

        /**
         * Built on first access under a lock, so concurrent first callers still get a single
         * object.
         */
        val instance: NativeCamera by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NativeCamera() }
    }

    /**
     * Written inside posted tasks and by the frame listener, and read from other threads, hence
     * volatile.
     */
    @Volatile
    private var isCameraOpen = false


    /**
     * Set on the caller's thread and cleared on the background thread once the switch has run, so
     * a request made before then is dropped.
     */
    @Volatile
    private var isSwitchCamera = false
    var isCameraPreviewFrame = false

    private var mBackgroundHandlerThread: HandlerThread? = null
    private var mBackgroundHandler: Handler? = null

    private var mOnCameraListener: CameraListener? = null
    private var mCamera: BaseCamera? = null

    private var mCameraConfig: CameraConfig? = null
    /**
     * Copied from the config in initCamera. A value of zero or less forwards frames directly, and
     * a positive value selects the pacing thread.
     */
    private var mFPSNumber = 0
    /**
     * Set by openCamera. The frame listener starts the pacing thread only while this is true.
     */
    private var isNeedFPSLoop = false
    private var mFPSThread: Thread? = null
    /**
     * Loop condition of the pacing thread. It is set by startFPSLooper and cleared by
     * stopFPSLooper.
     */
    private var isFPSLoop = false
    /**
     * The most recent frame, read by the getters and the pacing thread and cleared on close.
     */
    private var currentPreviewData: CameraPreviewData? = null


    //Plugin fields-----------
    private  var textureId : Int = 0
    /**
     * Counts up to one so that Flutter is told the texture id only once per open. clearData resets
     * it.
     */
    var frameIndex = 0
    lateinit var cameraConfig : CameraConfig
    lateinit var mContext: Context
    lateinit var textureEntry: TextureRegistry.SurfaceTextureEntry
    lateinit var surface: Surface

    /**
     * Replaced on every channel call. openNativeCamera replies through it after creating the
     * texture.
     */
    private lateinit var result: MethodChannel.Result
    private lateinit var textureRegistry: TextureRegistry
    private lateinit var messenger: BinaryMessenger
    private lateinit var channel : MethodChannel
    private val mRenderInputDataLock = Object()


    /**
     * Must run before any Flutter call arrives, because onMethodCall and initData use the
     * registry, messenger and context set here.
     */
    fun initCamera(
        context: Context,
        textureRegistry: TextureRegistry,
        binaryMessenger: BinaryMessenger
    ){
        this.textureRegistry = textureRegistry;
        this.messenger = binaryMessenger;
        channel = MethodChannel(this.messenger,"garviro_beauty_plugin/camera");
        channel.setMethodCallHandler(this);
        this.mContext = context
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Stored because openNativeCamera answers the open call itself rather than answering here.
        this.result = result

        when (call.method) {
            "native_method_openCamera" -> {
                Log.i("Beauty========","native_method_openCamera")
                openNativeCamera();
            }
            "native_method_closeCamera" -> {
                Log.i("Beauty========","native_method_closeCamera")
                closeNativeCamera();
                // The close work is only queued at this point, so Flutter gets its reply before
                // the camera has actually closed.
                result.success(null)
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    /**
     * Each call creates a new texture entry and a fresh config. For example, a 1080x2340 display
     * gives a config of 1080 by 2340.
     */
    fun  initData() {
        textureEntry = textureRegistry.createSurfaceTexture();
        // The entry id is a Long and is cut down to Int for the reply and the camera.
        textureId = textureEntry.id().toInt()

        cameraConfig = CameraConfig();
        cameraConfig.cameraWidth = screenWidth
        cameraConfig.cameraHeight = screenHeight
        Log.i("Camera===config", cameraConfig.toString())

    }

    val display : Display get() {
        // The window manager comes from the application context, and the !! throws if the service
        // is missing.
        val windowManager=  mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        return windowManager!!.getDefaultDisplay()
    }

    val screenWidth : Int get() {
        return display.width// 获取屏幕分辨率宽度
    }

    val screenHeight : Int get() {
        return display.height// 获取屏幕分辨率高度
    }

    /**
     * textureEntry is lateinit, so calling this before initData throws
     * UninitializedPropertyAccessException.
     */
    fun  clearData() {
        textureId = 0;
        frameIndex=0;
        textureEntry.release();
    }

    /**
     * The order matters: initData has to come first so the reply carries the new id, and
     * openCamera comes after because initCamera reads textureEntry.
     */
    fun openNativeCamera() {
        initData();
        result.success(textureId);
        Log.i("Camera===11",textureId.toString())
        val  surfaceTextureEntry = textureRegistry.createSurfaceTexture();
        surfaceTextureEntry.id();
        surfaceTextureEntry.surfaceTexture();
        surfaceTextureEntry.release()
        // This listener becomes mOnCameraListener. It runs on whichever thread forwards frames,
        // which is the pacing thread when FPS is positive.
        openCamera(cameraConfig, textureId, object : CameraListener {
            override fun onPreviewFrame(
                    previewData: CameraPreviewData
            ) {
                Log.i("Came previewData", previewData.toString())
                val id = textureId
                Log.i("Camera===22", "id = $id")
                // on the first frame, register the texture and tell Flutter its id
                if (frameIndex < 1) {
                    frameIndex ++
                    mHandle.post(Runnable {
                        textureRegistry.registerSurfaceTexture(SurfaceTexture(id))
                        channel.invokeMethod("flutter_method_updateTextureId", mapOf("argument_texture_id" to id))
                    })

                }
            }
        })
    }

    override fun openCamera(config: CameraConfig, texId: Int, onCameraListener: CameraListener?) {
        // Starts the handler thread if it is missing, so the posted task below has a looper to run
        // on.
        startBackgroundThread()
        mBackgroundHandler?.post {
            try {
                Logger.i(TAG, "openCamera")
                isNeedFPSLoop = true
                mCameraConfig = config
                mOnCameraListener = onCameraListener

                // Reopening while a camera is open closes the old one first, so mCamera is
                // replaced rather than left running.
                if (isCameraOpen) {
                    mCamera?.closeCamera()
                }
                mCamera = initCamera(config, texId)
                mCamera?.openCamera()
                isCameraOpen = true
            } catch (e: Exception) {
                Log.e(TAG, "camera open error", e)
                e.printStackTrace()
            }
        }
    }

    private fun closeNativeCamera() {
        // The texture entry is released right away on the caller's thread, while the camera close
        // runs later on the background thread.
        clearData()
        closeCamera()
    }

    /**
     * open 和 close camera 必须在线程中执行
     */
    override fun closeCamera() {
        // If the background thread was never started or has been released, the handler is null and
        // nothing runs.
        mBackgroundHandler?.post {
            try {
                Logger.i(TAG, "closeCamera")
                // Stopping pacing first clears isFPSLoop, which the loop checks before it forwards
                // a frame, and only then are the listener and frame nulled.
                stopFPSLooper()

                mCameraConfig = null
                mOnCameraListener = null
                currentPreviewData = null
                if (isCameraOpen) {
                    mCamera?.closeCamera()
                    mCamera = null
                    isCameraOpen = false
                }
            } catch (e: Exception) {
                Log.e(TAG, "camera close error", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Only one switch can be pending at a time. After the switch, isCameraOpen is set to true
     * whatever the camera did.
     */
    override fun switchCamera() {
        if (isSwitchCamera) {
            Logger.e(TAG, "switchCamera so frequently")
            return
        }
        isSwitchCamera = true
        mBackgroundHandler?.post {
            Logger.i(TAG, "switchCamera")
            mCamera?.switchCamera()
            isCameraOpen = true
            isSwitchCamera = false
        }
    }

    override fun releaseCamera() {
        Logger.i(TAG, "releaseCamera")
        // quitSafely still runs messages that are already queued, such as a pending close. The
        // nulled handler makes the next open create a fresh thread.
        stopBackgroundThread()
    }



    @Throws(CameraAccessException::class)
    private fun initCamera(cameraConfig: CameraConfig, texId: Int): BaseCamera {
        var baseCamera: BaseCamera? = null
        if (cameraConfig.cameraType == CameraTypeEnum.CAMERA1) {
            baseCamera = NativeCamera1(mCameraListener,textureEntry.surfaceTexture())
        } else {
            baseCamera = NativeCamera2(mCameraListener,textureEntry.surfaceTexture())
        }
        // Set on every open, so the pacing mode follows the most recently opened config.
        mFPSNumber = cameraConfig.cameraFPS
        baseCamera.mCameraTexId = texId
        baseCamera.mCameraFacing = cameraConfig.cameraFacing
        baseCamera.mCameraHeight = cameraConfig.cameraHeight
        baseCamera.mCameraWidth = cameraConfig.cameraWidth
        baseCamera.mIsHighestRate = cameraConfig.isHighestRate
        baseCamera.initCameraInfo()
        return baseCamera
    }


    /**
     * Receives every camera frame, marks the camera open, and either forwards the frame directly
     * or starts pacing once.
     */
    private val mCameraListener = object : CameraListener {
        override fun onPreviewFrame(
                previewData: CameraPreviewData
        ) {
            if (!isCameraOpen) {
                isCameraOpen = true
            }
            currentPreviewData = previewData
            if (mFPSNumber <= 0) {
                Logger.t(TAG, "onPreviewFrame")
                mOnCameraListener?.onPreviewFrame(previewData)
            } else if (!isFPSLoop && isNeedFPSLoop) {
                startFPSLooper()
            }
        }
    }

    private fun startBackgroundThread() {
        // A thread is created only when none exists, so repeated opens reuse the same thread.
        if (mBackgroundHandler == null) {
            mBackgroundHandlerThread = HandlerThread("$TAG-CAMERA", Process.THREAD_PRIORITY_BACKGROUND)
            mBackgroundHandlerThread?.start()
            mBackgroundHandler = Handler(mBackgroundHandlerThread!!.looper)
        }
    }

    private fun stopBackgroundThread() {
        mBackgroundHandlerThread?.quitSafely()
        mBackgroundHandlerThread = null
        mBackgroundHandler = null
    }

    override fun getCameraFacing(): CameraFacingEnum? {
        // Frame-based getters return null or 0 before the first frame arrives and after a close.
        return currentPreviewData?.cameraFacing
    }

    override fun getCameraWidth(): Int {
        return currentPreviewData?.width ?: 0
    }

    override fun getCameraHeight(): Int {
        return currentPreviewData?.height ?: 0
    }

    override fun getCameraByte(): CameraPreviewData? {
        return currentPreviewData
    }

    override fun getSurfaceTexture(): SurfaceTexture? {
        // Comes from the camera object, so it is null while no camera is open.
        return mCamera?.mSurfaceTexture
    }

    override fun changeResolution(width: Int, height: Int) {
        Logger.i(TAG, "changeResolution  width:$width   height:$height")
        mBackgroundHandler?.post {
            // The stored size is updated before changeResolution, all on the background thread.
            mCamera?.mCameraWidth = width
            mCamera?.mCameraHeight = height
            mCamera?.changeResolution(width, height)
        }
    }

    override fun handleFocus(viewWidth: Int, viewHeight: Int, rawX: Float, rawY: Float, areaSize: Int) {
        Logger.i(TAG, "handleFocus   viewWidth:$viewWidth   viewHeight:$viewHeight   rawX:$rawX  rawY:$rawY  areaSize:$areaSize")
        mBackgroundHandler?.post {
            mCamera?.handleFocus(viewWidth, viewHeight, rawX, rawY, areaSize)
        }
    }

    override fun getExposureCompensation(): Float {
        Logger.i(TAG, "getExposureCompensation")
        // Read directly on the caller's thread without posting, and 0f when there is no camera.
        return mCamera?.exposureCompensation ?: 0f
    }

    override fun setExposureCompensation(value: Float) {
        Logger.i(TAG, "setExposureCompensation  value:$value")
        mBackgroundHandler?.post {
            mCamera?.exposureCompensation = value
        }
    }

    override fun setZoomValue(value: Float) {
        mBackgroundHandler?.post {
            mCamera?.zoom = value
        }
    }

    private fun startFPSLooper() {
        Logger.i(TAG, "startFPSLooper")
        // Shares its lock with stopFPSLooper. The flag is set on every call, but a thread is
        // created only when none exists.
        synchronized(mFPSThreadLock) {
            isFPSLoop = true
            if (mFPSThread == null) {
                mFPSThread = Thread(Runnable { doSendPreviewFrame(mFPSNumber) })
                mFPSThread!!.start()
            }
        }
    }

    private fun stopFPSLooper() {
        Logger.i(TAG, "stopFPSLooper")
        synchronized(mFPSThreadLock) {
            isFPSLoop = false
            // The interrupt wakes the sleep, the catch ignores it, and the loop then sees the
            // cleared flag and exits.
            mFPSThread?.interrupt()
            mFPSThread = null
        }
    }

    /**
     * One lock for start and stop, so the thread reference and the flag change together.
     */
    private val mFPSThreadLock = Any()

    /**
     * Resends the latest frame on a fixed period. fps is clamped to 10..100, so 30 gives 1000/30 =
     * 33 ms, 5 becomes 10 and gives 100 ms, and 200 becomes 100 and gives 10 ms.
     */
    private fun doSendPreviewFrame(fps: Int) {
        val maxFPS = 100
        val minFPS = 10
        val newFPS = Math.max(minFPS, Math.min(maxFPS, fps)).toLong()
        val interval = 1000 / newFPS
        var first = true
        var delta: Long = 0
        while (isFPSLoop) {
            if (first) {
                first = false
                delta = System.currentTimeMillis()
            } else {
                // wait for next frame
                try {
                    // Sleeps only for what is left of the interval. If forwarding took 40 ms with
                    // a 33 ms interval, t is negative and the next frame is sent at once.
                    val t = interval - (System.currentTimeMillis() - delta)
                    if (t > 0) Thread.sleep(t)
                } catch (e: InterruptedException) { /*ignore*/
                }
                delta = System.currentTimeMillis()
            }

            // With no frame yet nothing is sent, but the next pass still waits one interval.
            if (currentPreviewData == null) continue
            if (isFPSLoop) {
                Logger.t(TAG, "onPreviewFrame")
                // Sent from the pacing thread, and the same frame object may be sent again if no
                // new frame has arrived.
                mOnCameraListener?.onPreviewFrame(currentPreviewData!!)
            }
        }
    }







    protected var originalWidth = 0
    protected var originalHeight = 0
    protected var textureWidth = 300
    protected var textureHeight = 400

    /**
     * The 4x4 identity, which the matrix fields below start from.
     */
    val TEXTURE_MATRIX =  floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
    val CAMERA_TEXTURE_MATRIX = floatArrayOf(
        0.0f,-1.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,1.0f,0.0f,1.0f
    );
    val CAMERA_TEXTURE_MATRIX_BACK = floatArrayOf(
        0.0f,-1.0f,0.0f,0.0f,-1.0f,0.0f,0.0f,0.0f,0.0f,0.0f,1.0f,0.0f,1.0f,1.0f,0.0f,1.0f
    );

    val TEXTURE_MATRIX_CCRO_FLIPV_0 : FloatArray =           floatArrayOf(1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)





    protected var currentFURenderInputData = FURenderInputData(0x00, 0x00)

    protected var externalInputType: FUExternalInputEnum = FUExternalInputEnum.EXTERNAL_INPUT_TYPE_CAMERA
    protected var inputTextureType = FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE
    protected var inputBufferType = FUInputBufferEnum.FU_FORMAT_NV21_BUFFER
    protected var deviceOrientation = 90



    /**
     * Each field gets its own copy, so changing one does not alter the shared constant or the
     * other fields.
     */
    protected var defaultFUTexMatrix: FloatArray = TEXTURE_MATRIX.copyOf()
    protected var defaultFUMvpMatrix: FloatArray = TEXTURE_MATRIX.copyOf()

    protected var currentFUTexMatrix: FloatArray = TEXTURE_MATRIX.copyOf()
    protected var currentFUMvpMatrix: FloatArray = TEXTURE_MATRIX.copyOf()

    protected var originTexMatrix: FloatArray = TEXTURE_MATRIX.copyOf()
    protected var originMvpMatrix: FloatArray = TEXTURE_MATRIX.copyOf()

    protected var smallViewMatrix: FloatArray = TEXTURE_MATRIX.copyOf()


    /**
     * Main-looper handler used to move Flutter channel calls off the camera threads.
     */
    val mHandle = Handler(Looper.getMainLooper())

}
