/*
 * Routes the camera code's logging through android.util.Log.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.util.Log

object Logger {
    fun i(tag: String, msg: String) = Log.i(tag, msg)
    fun e(tag: String, msg: String) = Log.e(tag, msg)

    /** Per-frame trace, verbose only. */
    fun t(tag: String, msg: String) = Log.v(tag, msg)
}
