// Stand-in for Flutter's engine host: one engine with its Dart side (DartExecutor), texture
// registry, platform views and plug-ins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final PluginRegistry plugins;

    /**
     * No native engine or Dart isolate starts, and plug-ins are not registered automatically as in
     * Flutter's constructor.
     */
    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        FlutterLoader loader = FlutterInjector.instance().flutterLoader();
        loader.startInitialization(appContext);
        loader.ensureInitializationComplete(appContext, null);
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                appContext, this, dartExecutor, renderer, platformViewsController));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public void destroy() {
        // Only detaches the plug-ins; Flutter's destroy also shuts down the native engine.
        plugins.removeAll();
    }
}
