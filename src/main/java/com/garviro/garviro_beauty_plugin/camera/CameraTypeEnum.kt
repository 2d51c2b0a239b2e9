/*
 * Chooses which of the two camera API back-ends a CameraConfig asks for.
 */
package com.garviro.garviro_beauty_plugin.camera

enum class CameraTypeEnum { CAMERA1, CAMERA2 }
