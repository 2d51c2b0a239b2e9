/*
 * Settings for opening a camera: which API and facing, the wanted size, the forwarding rate, and
 * whether to take the fastest preview rate.
 */
package com.garviro.garviro_beauty_plugin.camera

class CameraConfig {
    var cameraType = CameraTypeEnum.CAMERA1
    var cameraFacing = CameraFacingEnum.CAMERA_FRONT
    var cameraWidth = 1280
    var cameraHeight = 720
    /** Forwarding rate; 0 or less forwards every camera frame as it comes. */
    var cameraFPS = -1
    var isHighestRate = false

    override fun toString(): String =
        "CameraConfig(cameraType=$cameraType, cameraFacing=$cameraFacing, cameraWidth=$cameraWidth, cameraHeight=$cameraHeight, cameraFPS=$cameraFPS, isHighestRate=$isHighestRate)"
}
