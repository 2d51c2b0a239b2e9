// Stand-in for Flutter's engine host: the link between the native side's channels and Dart.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's, carries MethodCall objects instead of encoded ByteBuffer messages.
 */
public interface BinaryMessenger {
    /** Routes Dart's calls on {@code channel} to {@code handler}; null removes the route. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a method call from the native side to Dart on {@code channel}. */
    void invokeMethod(String channel, MethodCall call);
}
