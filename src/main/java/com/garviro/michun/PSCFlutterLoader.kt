/*
 * A singleton FlutterLoader whose only change is where it looks for the AOT library. The override
 * takes effect only when the engine is started with this instance from getInstance.
 */
package com.garviro.michun

import android.content.Context
import io.flutter.embedding.engine.loader.FlutterLoader
import java.io.File

/**
 * Hot-fix loader: when a patched Dart library (libapp.so) has been put in the app's own files,
 * Flutter starts with it instead of the built-in one; otherwise it behaves as FlutterLoader.
 */
class PSCFlutterLoader private constructor() : FlutterLoader() {
    companion object {
        /**
         * Looked up directly in filesDir, not in a subfolder.
         */
        const val HOTFIX_LIBRARY = "libapp.so"

        private val loader: PSCFlutterLoader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PSCFlutterLoader() }

        @JvmStatic
        fun getInstance(): PSCFlutterLoader = loader
    }

    override fun findAotLibrary(applicationContext: Context): String {
        val patched = File(applicationContext.filesDir, HOTFIX_LIBRARY)
        // isFile is false both for a missing path and for a directory, so both fall back to the
        // packaged library.
        return if (patched.isFile) patched.path else super.findAotLibrary(applicationContext)
    }
}
