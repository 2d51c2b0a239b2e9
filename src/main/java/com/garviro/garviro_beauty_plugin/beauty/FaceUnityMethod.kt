/*
 * Keeps one FaceBeauty model for the FURenderKit singleton and drives the renderer with it.
 * setChannel must come first, because initSDK and save both read mContext. initSDK loads the
 * bundles and then copies the saved filter and parameters into the model. Each setter changes the
 * model and then rewrites the whole saved JSON. openFaceBeauty and closeFaceBeauty attach the
 * model to the render kit or detach it. The render methods wrap a call video frame with the
 * current camera facing and return what renderWithInput returns.
 */
package com.garviro.garviro_beauty_plugin.beauty

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.enumeration.FUInputBufferEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.facebeauty.FaceBeauty
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * One beauty model for the whole app. Filter and parameters are saved as JSON under
 * BeautyConfig.USER_FACE_BEAUTY on every change and read back by initSDK.
 */
class FaceUnityMethod private constructor() {
    companion object {
        /**
         * The synchronized lazy creates exactly one instance, even when the first getInstance
         * calls race.
         */
        private val sInstance: FaceUnityMethod by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FaceUnityMethod()
        }

        fun getInstance(): FaceUnityMethod = sInstance
    }

    private lateinit var channel: MethodChannel
    private lateinit var mContext: Context
    private val renderKit = FURenderKit.getInstance()
    private val faceBeauty = FaceBeauty(BeautyConfig.BUNDLE_FACE_BEAUTIFICATION)
    /**
     * Both maps are built once from the same faceBeauty, so a setter and its getter act on the
     * model that the kit renders.
     */
    private val setMapping = FaceUnityUtil.getFaceBeautySetMapping(faceBeauty)
    private val getMapping = FaceUnityUtil.getFaceBeautyGetMapping(faceBeauty)

    /** Camera facing of the call's frames, as rc_switchCamera last set it (1 = front). */
    @Volatile
    private var cameraFacing = 1

    /**
     * This must run before initSDK or save; otherwise reading the lateinit mContext throws.
     */
    fun setChannel(channel: MethodChannel, mContext: Context) {
        this.channel = channel
        this.mContext = mContext
    }

    /** Loads the face and beauty bundles and restores the user's saved settings. */
    fun initSDK() {
        renderKit.loadBundle(mContext, BeautyConfig.BUNDLE_AI_FACE)
        renderKit.loadBundle(mContext, BeautyConfig.BUNDLE_FACE_BEAUTIFICATION)
        // With nothing saved, the bundles are still loaded and the model keeps its defaults.
        val saved = prefs().getString(BeautyConfig.USER_FACE_BEAUTY, null) ?: return
        Log.i("Beauty========", "restore $saved")
        val json = JSONObject(saved)
        // optString and optDouble keep the current value when a key is missing.
        faceBeauty.filterName = json.optString("filter_name", faceBeauty.filterName)
        faceBeauty.filterIntensity = json.optDouble("filter_intensity", faceBeauty.filterIntensity)
        val params = json.optJSONObject("params") ?: return
        // Keys with no setter are skipped. The filter is already restored even when params is
        // absent.
        params.keys().forEach { key -> setMapping[key]?.setValue(params.getDouble(key)) }
    }

    fun openFaceBeauty() {
        renderKit.faceBeauty = faceBeauty
    }

    fun closeFaceBeauty() {
        renderKit.faceBeauty = null
    }

    fun enableFaceBeauty(enable: Boolean) {
        // This only flips isEnable; the model stays attached to the kit.
        faceBeauty.isEnable = enable
    }

    fun onFilterSelected(filter_name: String, filter_intensity: Double) {
        faceBeauty.filterName = filter_name
        faceBeauty.filterIntensity = filter_intensity
        save()
    }

    fun updateFilterIntensity(filter_intensity: Double) {
        faceBeauty.filterIntensity = filter_intensity
        save()
    }

    fun getFilterIntensity(): Double = faceBeauty.filterIntensity

    fun getFilterSelected(): String? = faceBeauty.filterName

    /** A key FaceUnityUtil's maps do not hold changes nothing. */
    fun updateParamIntensity(param_intensity_key: String, param_intensity_value: Double) {
        // An unknown key returns before save, so the stored settings stay as they were.
        val setter = setMapping[param_intensity_key] ?: return
        setter.setValue(param_intensity_value)
        save()
    }

    /**
     * Returns null for a key the getter map does not hold.
     */
    fun getParamIntensity(key: String): Double? = getMapping[key]?.value

    fun switchCamera(index: Int) {
        cameraFacing = index
    }

    fun renderTexture(frame: RCCallIWVideoFrame): Int {
        val input = FURenderInputData(frame.width, frame.height)
        input.texId = frame.textureId
        // The frame's texture is fed as an external OES texture, with no CPU buffer.
        input.textureType = FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
        input.cameraFacing = cameraFacing
        return renderKit.renderWithInput(input)
    }

    fun renderImg(frame: RCCallIWVideoFrame): Int {
        val input = FURenderInputData(frame.width, frame.height)
        input.texId = frame.textureId
        // The I420 bytes are sent together with the frame's texture id.
        input.buffer = frame.data
        input.bufferType = FUInputBufferEnum.FU_FORMAT_I420_BUFFER
        input.cameraFacing = cameraFacing
        return renderKit.renderWithInput(input)
    }

    private fun prefs(): SharedPreferences =
        mContext.getSharedPreferences(BeautyConfig.SharedPreferences, Context.MODE_PRIVATE)

    private fun save() {
        val params = JSONObject()
        // Every parameter is written, not only the changed one, so each save is a full snapshot.
        // apply() writes the file asynchronously.
        getMapping.forEach { (key, getter) -> params.put(key, getter.value) }
        val json = JSONObject().put("filter_name", faceBeauty.filterName)
            .put("filter_intensity", faceBeauty.filterIntensity).put("params", params)
        prefs().edit().putString(BeautyConfig.USER_FACE_BEAUTY, json.toString()).apply()
    }
}
