/*
 * Which camera a request or frame refers to.
 */
package com.garviro.garviro_beauty_plugin.camera

enum class CameraFacingEnum { CAMERA_FRONT, CAMERA_BACK }
