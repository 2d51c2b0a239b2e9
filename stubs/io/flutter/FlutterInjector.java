// Stand-in for Flutter's engine host (io.flutter.FlutterInjector): holds the FlutterLoader that
// FlutterApplication and FlutterActivity start Flutter with.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * No setInstance or Builder here, unlike Flutter's class, which lets tests replace the instance.
 */
public final class FlutterInjector {
    private static FlutterInjector instance;

    // App.kt replaces this field by reflection under this exact name.
    private FlutterLoader flutterLoader = new FlutterLoader();

    private FlutterInjector() {
    }

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector();
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
