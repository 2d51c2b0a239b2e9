/*
 * Holds reassignable face beauty settings: preference names, asset bundle paths joined with
 * File.separator, and a device level.
 */
package com.garviro.garviro_beauty_plugin.beauty

import java.io.File

object BeautyConfig {
    /// 美颜相关
    var SharedPreferences = "face_beauty_shared_pref"
    var USER_FACE_BEAUTY = "user_face_beauty"
    var BUNDLE_FACE_BEAUTIFICATION = "graphics${File.separator}face_beautification.bundle"
    var BUNDLE_AI_FACE = "model${File.separator}ai_face_processor.bundle"
    var DEVICE_LEVEL = 1
}
