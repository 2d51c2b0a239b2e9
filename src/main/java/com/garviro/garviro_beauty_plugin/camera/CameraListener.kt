/*
 * Receives every NV21 frame that BaseCamera.deliver produces.
 */
package com.garviro.garviro_beauty_plugin.camera

interface CameraListener {
    fun onPreviewFrame(previewData: CameraPreviewData)
}
