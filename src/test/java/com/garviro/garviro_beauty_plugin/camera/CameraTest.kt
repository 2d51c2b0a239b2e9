/*
 * Robolectric tests for the camera channel and the NativeCamera singleton, reading its private
 * fields by reflection. Camera work runs on the handler kept in mBackgroundHandler, so drain posts
 * a latch behind the queued work and waits, which makes earlier steps finish before the
 * assertions. tearDown closes through the channel and releases the camera, so the singleton starts
 * each test clean.
 */
package com.garviro.garviro_beauty_plugin.camera

import android.hardware.Camera
import android.os.Handler
import android.view.TextureView
import com.garviro.michun.example.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private val ch = "garviro_beauty_plugin/camera"
    private val cam = NativeCamera.instance
    private lateinit var host: Host

    @Before
    fun setUp() {
        host = Host.start()
    }

    @After
    fun tearDown() {
        host.call(ch, "native_method_closeCamera")
        cam.releaseCamera()
    }

    /**
     * Reflection helper; it throws NoSuchFieldException if the named field does not exist.
     */
    private fun field(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** Waits until everything posted to the camera thread so far has run. */
    private fun drain() {
        val done = CountDownLatch(1)
        (field(cam, "mBackgroundHandler") as Handler).post { done.countDown() }
        // Fails the test if the camera thread has not reached the latch within 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    /** The device the open NativeCamera1 holds. */
    private fun device(): Camera {
        drain()
        // mCamera holds a NativeCamera1, whose own mCamera is the android.hardware.Camera.
        return (field(cam, "mCamera") as NativeCamera1).mCamera!!
    }

    /**
     * The openCamera reply is the texture id that Dart will display.
     */
    private fun open(): Int = host.call(ch, "native_method_openCamera").value as Int

    @Test
    fun openSendsTextureIdOnFirstFrameAndReopensAfterClose() {
        val id = open()
        val first = device()
        // Two preview frames must still produce only one updateTextureId message, because it is
        // sent on the first frame alone.
        shadowOf(first).invokePreviewCallback(ByteArray(16))
        shadowOf(first).invokePreviewCallback(ByteArray(16))
        // Runs the main looper so that posted channel messages reach host.sent.
        host.idle()
        val updates = host.sent.filter { it.channel == ch }
        assertEquals(1, updates.size)
        assertEquals("flutter_method_updateTextureId", updates[0].call.method)
        assertEquals(mapOf("argument_texture_id" to id), updates[0].call.arguments)

        assertEquals("success", host.call(ch, "native_method_closeCamera").kind)
        drain()
        assertTrue(shadowOf(first).isReleased)
        // After close, open gives a new id and a new device that previews, and its first frame
        // announces the new id.
        val id2 = open()
        val second = device()
        assertTrue(shadowOf(second).isPreviewing)
        shadowOf(second).invokePreviewCallback(ByteArray(16))
        host.idle()
        assertEquals(mapOf("argument_texture_id" to id2), host.sent.last().call.arguments)
    }

    @Test
    fun platformViewShowsCameraPreview() {
        open()
        device()
        // Creates platform view "Native_Camera_View" with id 1; its TextureView must show the
        // camera's own SurfaceTexture.
        val view = host.engine.platformViewsController.createView(host.activity, "Native_Camera_View", 1, null).view
        assertSame(cam.getSurfaceTexture(), (view as TextureView).surfaceTexture)
    }

    @Test
    fun operationsReachOpenCamera() {
        open()
        val before = device()
        cam.setExposureCompensation(1f)
        cam.handleFocus(100, 100, 50f, 50f, 100)
        drain()
        assertEquals(1f, cam.getExposureCompensation(), 0.01f)
        // changeResolution reopens the device: the old one is released and the new preview is 640
        // wide.
        cam.changeResolution(640, 480)
        val after = device()
        assertTrue(shadowOf(before).isReleased)
        assertEquals(640, after.parameters.previewSize.width)
        cam.switchCamera()
        device()
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
    }

    @Test
    fun openCloseOpenRunInOrder() {
        // These calls are sent without waiting for replies, yet they must run in order and end
        // with a previewing device.
        host.dart.call(ch, "native_method_openCamera", null)
        host.dart.call(ch, "native_method_closeCamera", null)
        host.dart.call(ch, "native_method_openCamera", null)
        assertTrue(shadowOf(device()).isPreviewing)
    }

    @Test
    fun switchWhileOneIsQueuedIsDropped() {
        open()
        device()
        val gate = CountDownLatch(1)
        (field(cam, "mBackgroundHandler") as Handler).post { gate.await() }
        cam.switchCamera()
        cam.switchCamera()
        gate.countDown()
        drain()
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        cam.switchCamera()
        drain()
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
    }

    /** Frames forwarded in [ms] with the rate set to [fps]. */
    private fun forwarded(fps: Int, ms: Long): Int {
        open()
        device()
        val count = AtomicInteger()
        // Reopens with the given fps and a listener that counts frames for ms milliseconds after
        // the first preview callback.
        cam.openCamera(CameraConfig().apply { cameraFPS = fps }, 0, object : CameraListener {
            override fun onPreviewFrame(previewData: CameraPreviewData) { count.incrementAndGet() }
        })
        shadowOf(device()).invokePreviewCallback(ByteArray(16))
        Thread.sleep(ms)
        cam.closeCamera()
        drain()
        return count.get()
    }

    @Test
    fun frameRateIsClampedTo10To100() {
        // 5 fps is raised to 10, so about 10 frames in 1 s (7 to 13); 1000 is lowered to 100, so
        // about 50 in 0.5 s (30 to 60).
        assertTrue(forwarded(5, 1000) in 7..13)
        assertTrue(forwarded(1000, 500) in 30..60)
    }
}
