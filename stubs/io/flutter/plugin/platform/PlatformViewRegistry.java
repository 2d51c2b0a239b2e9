// Stand-in for Flutter's engine host: where plug-ins register their platform view factories.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** False when a factory is already registered under {@code viewTypeId}. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
