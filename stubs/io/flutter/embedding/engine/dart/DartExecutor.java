// Stand-in for Flutter's engine host: carries Dart's side of the method channels. Dart's calls
// reach the native handler registered for their channel and come back as a Reply; every call the
// native side sends to Dart is kept in order and handed to the listener.
package io.flutter.embedding.engine.dart;

import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final List<SentCall> sentToDart = new CopyOnWriteArrayList<>();
    private volatile Listener listener;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call) {
        SentCall sent = new SentCall(channel, call);
        sentToDart.add(sent);
        Listener current = listener;
        if (current != null) {
            current.onSentToDart(sent);
        }
    }

    /**
     * Dart's side: calls {@code method} on {@code channel}. A channel with no handler answers
     * notImplemented; a handler that throws answers an error, as Flutter does.
     */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            // The arguments reach the handler as the same object, not through a codec as in
            // Flutter.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // Flutter sends e.getMessage() and the stack trace here, not e.toString().
            reply.error("error", e.toString(), null);
        }
        return reply;
    }

    /** The calls the native side has sent to Dart, oldest first. */
    public List<SentCall> getSentToDart() {
        return sentToDart;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSentToDart(SentCall call);
    }

    public static final class SentCall {
        public final String channel;
        public final MethodCall call;

        SentCall(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }

        @Override
        public String toString() {
            return channel + " " + call;
        }
    }

    /** What Dart gets back for one call: the first answer counts, later ones are ignored. */
    public static final class Reply implements MethodChannel.Result {
        private final CountDownLatch answered = new CountDownLatch(1);
        private volatile String kind;
        private volatile Object value;
        private volatile String errorCode;
        private volatile String errorMessage;

        private synchronized boolean answer(String kind) {
            // As in Flutter, a reply from any thread but the platform (main) thread is refused.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("reply sent off the main thread: " + Thread.currentThread().getName());
            }
            // Later answers are dropped silently here; Flutter throws "Reply already submitted" on
            // a second reply.
            if (this.kind != null) {
                return false;
            }
            this.kind = kind;
            return true;
        }

        @Override
        public void success(Object result) {
            if (answer("success")) {
                value = result;
                answered.countDown();
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (answer("error")) {
                this.errorCode = errorCode;
                this.errorMessage = errorMessage;
                value = errorDetails;
                answered.countDown();
            }
        }

        @Override
        public void notImplemented() {
            if (answer("notImplemented")) {
                answered.countDown();
            }
        }

        /** Waits up to {@code millis} for an answer; true when one came. */
        public boolean await(long millis) throws InterruptedException {
            return answered.await(millis, TimeUnit.MILLISECONDS);
        }

        /** "success", "error", "notImplemented", or null while nothing answered. */
        public String getKind() {
            return kind;
        }

        public Object getValue() {
            return value;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        @Override
        public String toString() {
            if (kind == null) {
                return "none";
            }
            switch (kind) {
                case "success":
                    return "success " + value;
                case "error":
                    return "error " + errorCode + " " + errorMessage;
                default:
                    return kind;
            }
        }
    }
}
