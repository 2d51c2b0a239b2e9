/*
 * Connects a Flutter MethodChannel named garviro_beauty_plugin to the FaceUnityMethod beauty
 * controls, the NativeCamera texture camera and the RongCloud RTC audio and video streams.
 * onAttachedToEngine must run first: it creates the channel, fills the lateinit fields, hands the
 * channel and application context to the FaceUnityMethod singleton, initialises NativeCamera and
 * registers the camera platform view. After that, onMethodCall routes each incoming call by its
 * Config method name, pulls typed arguments out of the call and forwards them to one of those
 * singletons. The rc_startBeauty and rc_stopBeauty branches link the two halves by adding or
 * removing RCCallFrameListener as the call engine's local video hook.
 */
package com.garviro.garviro_beauty_plugin

import android.content.Context
import android.util.Log

import cn.rongcloud.call.wrapper.flutter.RCCallEngineWrapper
import cn.rongcloud.call.wrapper.listener.RCCallIWOnWritableVideoFrameListener
import cn.rongcloud.rtc.api.RCRTCAudioRouteManager
import cn.rongcloud.rtc.api.RCRTCEngine

import com.garviro.garviro_beauty_plugin.beauty.FaceUnityMethod
import com.garviro.garviro_beauty_plugin.beauty.RCCallFrameListener
import com.garviro.garviro_beauty_plugin.camera.NativeCamera
import com.garviro.garviro_beauty_plugin.platfrom.GLDisplayViewFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.platform.PlatformViewRegistry

class GarviroBeautyPlugin : FlutterPlugin, MethodCallHandler {

    /**
     * Set only in onAttachedToEngine; reading it earlier, or in onDetachedFromEngine without a
     * prior attach, throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel

    /**
     * Application context rather than an Activity, so it is not tied to one screen; the
     * rc_audioInit branch passes it to the audio route manager.
     */
    private lateinit var mContext: Context

    private lateinit var mGLDisplayViewFactory: GLDisplayViewFactory

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, "garviro_beauty_plugin")
        channel.setMethodCallHandler(this)
        mContext = flutterPluginBinding.applicationContext
        // FaceUnityMethod gets the same channel object the handler is set on, not a second channel
        // with the same name.
        FaceUnityMethod.getInstance().setChannel(channel = channel, mContext = mContext)
        NativeCamera.instance.initCamera(mContext, flutterPluginBinding.textureRegistry, flutterPluginBinding.binaryMessenger)
        /**Plugin call: add platform view, OpenGL display view factory **/
        mGLDisplayViewFactory = GLDisplayViewFactory(binaryMessenger = flutterPluginBinding.binaryMessenger)
        val platformViewRegistry: PlatformViewRegistry = flutterPluginBinding.platformViewRegistry
        // Flutter creates this view only when its side asks for the view type Native_Camera_View,
        // so that string must match exactly.
        platformViewRegistry.registerViewFactory("Native_Camera_View", mGLDisplayViewFactory)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Names not listed below fall through to notImplemented.
        when (call.method) {

            Config.native_method_rc_previewMirror -> {
                /// 渲染画面镜像控制
                RCRTCEngine.getInstance().defaultVideoStream.setPreviewMirror(true)
            }
            Config.native_method_openFaceBeauty -> {
                FaceUnityMethod.getInstance().openFaceBeauty()
            }

            Config.native_method_rc_audioUnInit -> {
                RCRTCAudioRouteManager.getInstance().unInit()
                // Only the reset is guarded, so a failure there is swallowed and
                // enableSpeaker(true) still runs after unInit.
                try {
                    RCRTCAudioRouteManager.getInstance().resetAudioRouteState()
                } catch (e: Exception) {
                    // ignored
                }
                RCRTCEngine.getInstance().enableSpeaker(true)
            }

            Config.native_method_rc_audioVolume -> {
                //// params audio volume
                val volume: Int? = call.argument<Int>("volume")
                if (null != volume) RCRTCEngine.getInstance().defaultAudioStream.adjustRecordingVolume(
                    volume
                )
            }

            Config.native_method_getFilterIntensity -> {
                //// 获取美颜强度 所有类型公用
                result.success(FaceUnityMethod.getInstance().getFilterIntensity())
            }

            Config.native_method_getParamIntensity -> {
                /// 获取美颜强度
                val param_intensity_key: String? =
                    call.argument<String>(Config.argument_param_intensity_key)
                // The intensity is returned only when the key argument is present.
                param_intensity_key?.let {
                    result.success(FaceUnityMethod.getInstance().getParamIntensity(param_intensity_key))
                }
            }

            Config.native_method_rc_switchCamera -> {
                val cameraIndex: Int? = call.argument<Int>("cameraIndex")
                if (null != cameraIndex) FaceUnityMethod.getInstance()
                    .switchCamera(index = cameraIndex)
            }

            Config.native_method_onFilterSelected -> {
                val argument_filter_name: String? =
                    call.argument<String>(Config.argument_filter_name)
                // Both the filter name and its intensity must be present; if either is null the
                // selection is left as it is.
                if (argument_filter_name != null) {
                    val argument_filter_intensity: Double? =
                        call.argument<Double>(Config.argument_filter_intensity)
                    if (argument_filter_intensity != null) {
                        FaceUnityMethod.getInstance().onFilterSelected(
                            filter_name = argument_filter_name,
                            filter_intensity = argument_filter_intensity
                        )
                    }
                }
            }

            Config.native_method_rc_stopBeauty -> {
                Log.i("Beauty========", "native_method_rc_stopBeauty")
                // The listener is detached before beauty is closed, so the call engine stops
                // routing frames into FaceUnityMethod rendering before FaceUnity is shut down.
                RCCallEngineWrapper.getInstance()
                    .setLocalVideoProcessedListener(null as RCCallIWOnWritableVideoFrameListener?)
                FaceUnityMethod.getInstance().closeFaceBeauty()
            }

            Config.native_method_rc_startBeauty -> {
                Log.i("Beauty========", "native_method_rc_startBeauty")
                // Reverse order from rc_stopBeauty: beauty is opened before the listener is
                // attached, so the first frame RCCallFrameListener handles already finds it open.
                FaceUnityMethod.getInstance().openFaceBeauty()
                RCCallEngineWrapper.getInstance()
                    .setLocalVideoProcessedListener(RCCallFrameListener.instance)
            }

            Config.native_method_closeFaceBeauty -> {
                FaceUnityMethod.getInstance().closeFaceBeauty()
            }

            Config.native_method_faceUnityInit -> {
                Log.i("Beauty========", "native_method_faceUnityInit")
                FaceUnityMethod.getInstance().initSDK()
            }

            Config.native_method_rc_audioInit -> {
                RCRTCAudioRouteManager.getInstance().init(mContext)
                // Resets recording volume to 100 on every init: a level of 50 set earlier through
                // rc_audioVolume becomes 100 again.
                RCRTCEngine.getInstance().getDefaultAudioStream().adjustRecordingVolume(100);
            }

            Config.native_method_updateFilterIntensity -> {
                //// 更新滤镜强度
                val argument_filter_intensity: Double? =
                    call.argument<Double>(Config.argument_filter_intensity)
                if (argument_filter_intensity != null) {
                    FaceUnityMethod.getInstance()
                        .updateFilterIntensity(filter_intensity = argument_filter_intensity)
                }
            }

            Config.native_method_updateParamIntensity -> {
                /// 具体某种类型美颜强度
                val param_intensity_key: String? =
                    call.argument<String>(Config.argument_param_intensity_key)
                // Same two-step guard as onFilterSelected: key and value must both be present
                // before anything is updated.
                if (param_intensity_key != null) {
                    val param_intensity_value: Double? =
                        call.argument<Double>(Config.argument_param_intensity_value)
                    if (param_intensity_value != null) {
                        FaceUnityMethod.getInstance().updateParamIntensity(
                            param_intensity_key = param_intensity_key,
                            param_intensity_value = param_intensity_value
                        )
                    }
                }
            }

            Config.native_method_rc_videoMute -> {
                //// 整个摄像头静音
                val mute: Boolean? = call.argument<Boolean>("mute")
                // Mutes the default video stream as a whole, using the literal key mute; a missing
                // value leaves it unchanged.
                if (null != mute) RCRTCEngine.getInstance().defaultVideoStream.mute(mute)
            }

            Config.native_method_enableFaceBeauty -> {
                /// 开启/关闭所有美颜
                val enable: Boolean? = call.argument<Boolean>(Config.argument_enable)
                if (null != enable) FaceUnityMethod.getInstance().enableFaceBeauty(enable = enable)
            }

            Config.native_method_getFilterSelected -> {
                //// 获取美颜类型
                result.success(FaceUnityMethod.getInstance().getFilterSelected())
            }

            else -> {
                result.notImplemented()
            }
        }
    }


    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler is cleared; NativeCamera, FaceUnityMethod and the registered view
        // factory are not touched here.
        channel.setMethodCallHandler(null)
    }
}
