// Stand-in for Flutter's engine host: the codec a platform view factory names for its creation
// arguments. Here the Dart side hands the arguments over as objects, so nothing is encoded.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
