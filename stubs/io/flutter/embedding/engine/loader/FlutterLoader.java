// Stand-in for Flutter's engine host: finds the compiled Dart library (libapp.so) the engine
// starts with and builds the engine's shell arguments from it.
package io.flutter.embedding.engine.loader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlutterLoader {
    public static final String AOT_SHARED_LIBRARY_NAME = "aot-shared-library-name";
    public static final String DEFAULT_LIBRARY = "libapp.so";

    private Context applicationContext;
    private List<String> shellArgs;

    public void startInitialization(Context applicationContext) {
        if (this.applicationContext == null) {
            this.applicationContext = applicationContext.getApplicationContext();
        }
    }

    public boolean initialized() {
        return shellArgs != null;
    }

    /** Builds the shell arguments once; the Dart library comes from {@link #findAotLibrary}. */
    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        // No main-thread check here, unlike Flutter's loader, which throws off the main thread; no
        // native library is loaded.
        if (shellArgs != null) {
            return;
        }
        if (this.applicationContext == null) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
        List<String> list = new ArrayList<>();
        if (args != null) {
            for (String arg : args) {
                list.add(arg);
            }
        }
        list.add("--" + AOT_SHARED_LIBRARY_NAME + "=" + findAotLibrary(applicationContext));
        shellArgs = list;
    }

    /** The built-in Dart library in the app's native library folder. */
    protected String findAotLibrary(Context applicationContext) {
        String dir = applicationContext.getApplicationInfo().nativeLibraryDir;
        return new File(dir == null ? "" : dir, DEFAULT_LIBRARY).getPath();
    }

    public List<String> getShellArgs() {
        return shellArgs;
    }
}
