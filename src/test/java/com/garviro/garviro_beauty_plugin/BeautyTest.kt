/*
 * Robolectric tests that drive the beauty plugin through Host and then inspect the FaceUnity
 * render kit, the RongCloud RTC engine and the saved preferences directly. setUp starts a fresh
 * host, enables beauty and stops call beauty, so each test starts with beauty enabled but not
 * applied to call frames. push feeds a frame whose input texture id is 7: a returned 7 means the
 * frame passed through untouched, and any other id means it was rendered.
 */
package com.garviro.garviro_beauty_plugin

import android.content.Context
import cn.rongcloud.call.wrapper.flutter.RCCallEngineWrapper
import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame
import cn.rongcloud.call.wrapper.model.RCCallIWVideoFrame.Type
import cn.rongcloud.rtc.api.RCRTCAudioRouteManager
import cn.rongcloud.rtc.api.RCRTCEngine
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.garviro.garviro_beauty_plugin.beauty.BeautyConfig
import com.garviro.garviro_beauty_plugin.beauty.FaceUnityUtil
import com.garviro.michun.example.Host
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BeautyTest {
    /**
     * The channel name the plugin registers; every call in these tests goes through it.
     */
    private val ch = "garviro_beauty_plugin"
    private lateinit var host: Host
    /**
     * The same singleton the plugin uses, so the tests read its state directly.
     */
    private val kit = FURenderKit.getInstance()

    @Before
    fun setUp() {
        host = Host.start()
        call("native_method_enableFaceBeauty", mapOf(Config.argument_enable to true))
        call("native_method_rc_stopBeauty")
    }

    private fun call(method: String, args: Any? = null) = host.call(ch, method, args)
    /**
     * .value is the payload of a success reply.
     */
    private fun param(key: String) = call("native_method_getParamIntensity", mapOf(Config.argument_param_intensity_key to key)).value
    private fun setParam(key: String, v: Double) = call("native_method_updateParamIntensity",
        mapOf(Config.argument_param_intensity_key to key, Config.argument_param_intensity_value to v))
    /**
     * A 64 by 48 frame with texture id 7 and an 8-byte buffer; the textureId read back is what the
     * wrapper passes on.
     */
    private fun push(type: Type) = RCCallEngineWrapper.getInstance().onLocalVideoFrame(RCCallIWVideoFrame(type, 7, 64, 48, ByteArray(8))).textureId
    private fun saved() = host.activity.getSharedPreferences(BeautyConfig.SharedPreferences, Context.MODE_PRIVATE)

    @Test
    fun initLoadsBundlesAndSwitchesBeauty() {
        // A temp file is set as the beautification bundle path, so its loading can be checked by
        // path.
        val bundle = File.createTempFile("beauty", ".bundle")
        BeautyConfig.BUNDLE_FACE_BEAUTIFICATION = bundle.path
        call("native_method_faceUnityInit")
        assertTrue(kit.isBundleLoaded(bundle.path))
        // Init must load only the beautification bundle, not the AI face bundle.
        assertFalse(kit.isBundleLoaded(BeautyConfig.BUNDLE_AI_FACE))
        call("native_method_openFaceBeauty")
        assertTrue(kit.faceBeauty.isEnable)
        call("native_method_enableFaceBeauty", mapOf(Config.argument_enable to false))
        assertFalse(kit.faceBeauty.isEnable)
        // Closing drops the FaceBeauty object completely, unlike disabling, which only clears
        // isEnable.
        call("native_method_closeFaceBeauty")
        assertNull(kit.faceBeauty)
    }

    @Test
    fun filterIsSetAndRead() {
        call("native_method_onFilterSelected", mapOf(Config.argument_filter_name to "ziran1", Config.argument_filter_intensity to 0.6))
        // A selection without an intensity is ignored, so the name read back stays ziran1.
        call("native_method_onFilterSelected", mapOf(Config.argument_filter_name to "fennen2"))
        assertEquals("ziran1", call("native_method_getFilterSelected").value)
        call("native_method_updateFilterIntensity", mapOf(Config.argument_filter_intensity to 0.3))
        assertEquals(0.3, call("native_method_getFilterIntensity").value)
    }

    @Test
    fun paramsAreSetAndUnknownKeyChangesNothing() {
        setParam("blur_level", 4.0)
        setParam("color_level", 0.5)
        assertEquals(4.0, param("blur_level"))
        assertEquals(0.5, param("color_level"))
        val before = saved().getString(BeautyConfig.USER_FACE_BEAUTY, null)
        // An unknown key must leave the saved settings string exactly as it was.
        setParam("no_such_key", 9.0)
        assertEquals(before, saved().getString(BeautyConfig.USER_FACE_BEAUTY, null))
        val reply = call("native_method_getParamIntensity", mapOf(Config.argument_param_intensity_key to "no_such_key"))
        // Reading an unknown key still answers success, with a null value, not an error.
        assertEquals("success", reply.kind)
        assertNull(reply.value)
    }

    @Test
    fun callControlsReachTheEngine() {
        call("native_method_rc_previewMirror")
        call("native_method_rc_videoMute", mapOf("mute" to true))
        call("native_method_rc_audioVolume", mapOf("volume" to 40))
        val engine = RCRTCEngine.getInstance()
        assertTrue(engine.defaultVideoStream.isPreviewMirror)
        assertTrue(engine.defaultVideoStream.isMute)
        assertEquals(40, engine.defaultAudioStream.recordingVolume)
        call("native_method_rc_audioInit")
        assertTrue(RCRTCAudioRouteManager.getInstance().isInit)
        // audioInit also resets the recording volume to 100, overriding the 40 set above.
        assertEquals(100, engine.defaultAudioStream.recordingVolume)
        // The speaker is turned off first, so the last assertion shows that audioUnInit turns it
        // back on.
        engine.enableSpeaker(false)
        call("native_method_rc_audioUnInit")
        assertFalse(RCRTCAudioRouteManager.getInstance().isInit)
        assertTrue(engine.isSpeakerEnabled)
    }

    @Test
    fun callFramesAreRenderedWhileBeautyRuns() {
        call("native_method_rc_startBeauty")
        call("native_method_rc_switchCamera", mapOf("cameraIndex" to 0))
        // With beauty started an OES frame is rendered, and the camera index from switchCamera
        // reaches the kit's last input.
        assertNotEquals(7, push(Type.TEXTURE_OES))
        assertEquals(0, kit.lastInput.cameraFacing)
        assertNotEquals(7, push(Type.I420))
        // An I420 frame reaches the kit as a buffer.
        assertNotNull(kit.lastInput.buffer)
        call("native_method_rc_stopBeauty")
        // stopBeauty makes frames pass through again and also closes FaceBeauty.
        assertEquals(7, push(Type.TEXTURE_OES))
        assertNull(kit.faceBeauty)
    }

    @Test
    fun setAndGetMapsAgreeForEveryKey() {
        val fb = FaceBeauty("x")
        val keys = FaceUnityUtil.getFaceBeautySetMapping(fb).keys
        // The setter and getter mappings must cover the same keys.
        assertEquals(keys, FaceUnityUtil.getFaceBeautyGetMapping(fb).keys)
        // Each key gets its own value i + 0.5 (0.5, 1.5, ...), so a key that wrote into another
        // key's field would fail the read-back.
        keys.forEachIndexed { i, key -> setParam(key, i + 0.5) }
        keys.forEachIndexed { i, key -> assertEquals(key, i + 0.5, param(key)) }
    }

    @Test
    fun savedSettingsRoundTrip() {
        call("native_method_onFilterSelected", mapOf(Config.argument_filter_name to "fennen1", Config.argument_filter_intensity to 0.4))
        setParam("cheek_v", 2.5)
        val first = saved().getString(BeautyConfig.USER_FACE_BEAUTY, null)
        call("native_method_onFilterSelected", mapOf(Config.argument_filter_name to "bailiang2", Config.argument_filter_intensity to 0.9))
        setParam("cheek_v", 1.0)
        // Puts the first snapshot back in storage; a new host and init must then restore fennen1,
        // 0.4 and cheek_v 2.5 from it.
        saved().edit().putString(BeautyConfig.USER_FACE_BEAUTY, first).commit()
        host = Host.start()
        call("native_method_faceUnityInit")
        assertEquals("fennen1", call("native_method_getFilterSelected").value)
        assertEquals(0.4, call("native_method_getFilterIntensity").value)
        assertEquals(2.5, param("cheek_v"))
    }

    @Test
    fun framesPassUntouchedWhileBeautyClosedOrDisabled() {
        call("native_method_rc_startBeauty")
        call("native_method_enableFaceBeauty", mapOf(Config.argument_enable to false))
        // While beauty is disabled, both OES and 2D frames keep id 7.
        assertEquals(7, push(Type.TEXTURE_OES))
        assertEquals(7, push(Type.TEXTURE_2D))
        call("native_method_enableFaceBeauty", mapOf(Config.argument_enable to true))
        call("native_method_closeFaceBeauty")
        // Closed beauty passes frames through as well, even though enable is true again.
        assertEquals(7, push(Type.TEXTURE_OES))
        assertEquals(7, push(Type.I420))
    }
}
