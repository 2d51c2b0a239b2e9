/*
 * Carries one frame with the facing and orientation current when it was delivered. toString shows
 * the byte count instead of the bytes.
 */
package com.garviro.garviro_beauty_plugin.camera

/** One NV21 preview frame as the camera delivered it. */
class CameraPreviewData(
    val buffer: ByteArray,
    val cameraFacing: CameraFacingEnum,
    val width: Int,
    val height: Int,
    val orientation: Int
) {
    override fun toString(): String =
        "CameraPreviewData(bytes=${buffer.size}, cameraFacing=$cameraFacing, width=$width, height=$height, orientation=$orientation)"
}
