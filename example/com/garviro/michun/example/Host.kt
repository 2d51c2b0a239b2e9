package com.garviro.michun.example

import android.hardware.Camera
import android.os.Looper
import android.provider.MediaStore
import com.garviro.michun.MainActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The host's part: starts the app as a phone would (Robolectric builds App, then MainActivity,
 * whose onCreate makes the FlutterEngine and configures it) and plays Dart's side of the channels.
 */
class Host private constructor(val activity: MainActivity) {
    val engine: FlutterEngine get() = activity.flutterEngine
    val dart: DartExecutor get() = engine.dartExecutor
    val sent: List<DartExecutor.SentCall> get() = dart.sentToDart

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Sends Dart's call and waits for what it started on the main looper and background threads:
     * until nothing new has reached Dart for [quietMs] (100 ms once answered), at most [waitMs].
     */
    fun call(channel: String, method: String, arguments: Any? = null, waitMs: Long = 5000, quietMs: Long = 500): DartExecutor.Reply {
        val reply = dart.call(channel, method, arguments)
        val deadline = System.currentTimeMillis() + waitMs
        // seen is the number of calls Dart has received so far; any growth restarts the quiet
        // timer.
        var seen = sent.size
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < deadline) {
            idle()
            val now = System.currentTimeMillis()
            if (sent.size != seen) {
                seen = sent.size
                quietSince = now
            }
            // With the defaults, an unanswered call ends after 500 ms without new traffic, and an
            // answered one after 100 ms. The waitMs deadline cuts the loop off in either case.
            if (now - quietSince >= if (reply.kind != null) 100 else quietMs) break
            Thread.sleep(10)
        }
        // One last drain runs anything that was posted during the final sleep.
        idle()
        return reply
    }

    companion object {
        fun start(): Host {
            // The provider is registered before the activity exists, so media store inserts made
            // while the app starts up already reach it.
            Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
            // The phone's two cameras: 0 at the back, 1 at the front.
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
            ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
            // setup() drives the activity through create, start and resume, so the engine exists
            // by the time Host wraps it.
            return Host(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        }
    }
}
