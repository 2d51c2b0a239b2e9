/*
 * Starts the app through Host and checks one answer on each of two channels: version name 2.10.0
 * from com.garviro.michun, and notImplemented for an unknown method on garviro_beauty_plugin.
 */
package com.garviro.michun

import com.garviro.michun.example.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startedAppAnswersThroughItsChannels() {
        val host = Host.start()
        assertEquals("2.10.0", host.call("com.garviro.michun", "native_method_getVersionName").value)
        assertEquals("notImplemented", host.call("garviro_beauty_plugin", "native_method_unknown").kind)
    }
}
