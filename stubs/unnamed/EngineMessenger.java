// Stand-in for the Flutter engine's binary messenger, and the Dart side's entry point: the Dart
// side sends method calls and messages to a channel by name and reads the replies, and reads what
// the plugins sent to Flutter.
package unnamed;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EngineMessenger implements MessageChannel {
    public final Map<String, CallDispatcher> handlers = new HashMap<>();
    /** What the plugins sent to Flutter: the channel name and the encoded message. */
    public final List<Map.Entry<String, ByteBuffer>> sent = new ArrayList<>();

    @Override
    public void send(String path, ByteBuffer message, ResultSink reply) {
        // Messages are only recorded and reach no Dart code. The null reply comes at once on the
        // calling thread, not later on the platform thread.
        sent.add(new AbstractMap.SimpleEntry<>(path, message));
        // The Dart side has no handlers of its own: a call to it is not implemented.
        if (reply != null) reply.send(null);
    }

    @Override
    public void setHandler(String path, CallDispatcher handler) {
        if (handler == null) handlers.remove(path);
        else handlers.put(path, handler);
    }

    /** Dart side: calls a method on a channel; the reply comes into the returned holder. */
    public DartReply callMethod(String path, String method, Object arguments) {
        return receive(path, StandardCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)));
    }

    /** Dart side: sends a message to a host operation channel. */
    public DartReply sendMessage(String path, Object message) {
        return receive(path, StandardCodec.INSTANCE.encodeMessage(message));
    }

    /** Dart side: the method calls that the plugins sent on a channel. */
    public List<MethodCall> sentCalls(String path) {
        List<MethodCall> calls = new ArrayList<>();
        for (Map.Entry<String, ByteBuffer> entry : sent) {
            if (entry.getKey().equals(path)) calls.add(StandardCodec.INSTANCE.decodeMethodCall(entry.getValue().duplicate()));
        }
        return calls;
    }

    private DartReply receive(String path, ByteBuffer message) {
        DartReply reply = new DartReply();
        CallDispatcher handler = handlers.get(path);
        if (handler == null) reply.send(null);
        else handler.onMessage(message, reply);
        return reply;
    }

    /** A reply as the Dart side gets it. */
    public static final class DartReply implements ResultSink {
        public boolean received;
        public ByteBuffer bytes;

        @Override
        public void send(Object reply) {
            received = true;
            bytes = (ByteBuffer) reply;
        }

        /** The method call's answer; an error reply throws PluginException, none throws too. */
        public Object result() {
            if (!received) throw new IllegalStateException("no reply yet");
            if (bytes == null) throw new UnsupportedOperationException("not implemented");
            return StandardCodec.INSTANCE.decodeEnvelope(bytes.duplicate());
        }

        /** The host operation's reply message. */
        public Object message() {
            if (!received) throw new IllegalStateException("no reply yet");
            return StandardCodec.INSTANCE.decodeMessage(bytes == null ? null : bytes.duplicate());
        }
    }
}
