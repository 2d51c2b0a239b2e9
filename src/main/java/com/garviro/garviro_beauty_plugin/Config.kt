/*
 * Defines the string names shared by both sides of the plugin's MethodChannel: method names that
 * GarviroBeautyPlugin matches in onMethodCall, and argument keys it reads from each call. Each
 * value equals its constant's name, so renaming a constant in Kotlin leaves the wire name
 * unchanged, but editing a string breaks any caller still sending the old text.
 */
package com.garviro.garviro_beauty_plugin

object Config {

    /** Flutter method **/
    const val flutter_method_updateTextureId = "flutter_method_updateTextureId"

    /** Native method **/
    const val native_method_enableFaceBeauty = "native_method_enableFaceBeauty"
    const val native_method_faceUnityInit = "native_method_faceUnityInit"
    const val native_method_openCamera = "native_method_openCamera"
    const val native_method_closeCamera = "native_method_closeCamera"
    const val native_method_openFaceBeauty = "native_method_openFaceBeauty"
    const val native_method_closeFaceBeauty = "native_method_closeFaceBeauty"

    const val native_method_onFilterSelected = "native_method_onFilterSelected"
    const val native_method_updateFilterIntensity = "native_method_updateFilterIntensity"
    const val native_method_getFilterIntensity = "native_method_getFilterIntensity"
    const val native_method_getFilterSelected = "native_method_getFilterSelected"
    const val native_method_updateParamIntensity = "native_method_updateParamIntensity"
    const val native_method_getParamIntensity = "native_method_getParamIntensity"


    /** Native extends method ：run with rongcloud call **/
    const val native_method_rc_startBeauty = "native_method_rc_startBeauty"
    const val native_method_rc_stopBeauty = "native_method_rc_stopBeauty"
    /**
     * The rc_ audio volume, switch camera and video mute calls read their values under the literal
     * keys volume, cameraIndex and mute, not under any argument_ constant below.
     */
    const val native_method_rc_switchCamera = "native_method_rc_switchCamera"
    const val native_method_rc_videoMute = "native_method_rc_videoMute"
    const val native_method_rc_audioVolume = "native_method_rc_audioVolume"
    const val native_method_rc_audioInit = "native_method_rc_audioInit"
    const val native_method_rc_audioUnInit = "native_method_rc_audioUnInit"
    const val native_method_rc_previewMirror = "native_method_rc_previewMirror"


    /** Arguments **/

    const val argument_texture_id = "argument_texture_id"
    const val argument_filter_name = "argument_filter_name"
    const val argument_filter_intensity = "argument_filter_intensity"
    const val argument_param_intensity_key = "argument_param_intensity_key"
    const val argument_param_intensity_value = "argument_param_intensity_value"
    /**
     * Read as a Boolean by the enableFaceBeauty branch; a missing value makes that branch do
     * nothing.
     */
    const val argument_enable = "argument_enable"

}
