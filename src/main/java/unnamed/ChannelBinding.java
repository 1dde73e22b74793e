/*
 * Binds one path on a message channel to a codec, so handlers can serve incoming calls and method
 * calls can go out. Both setters install a CallDispatcher for the path. invokeMethod encodes the
 * call and turns the reply into a callback result.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ChannelBinding {
    public final MessageChannel channel;
    public final String path;
    public final ValueCodec codec;

    public ChannelBinding(MessageChannel channel, String path) {
        // StandardCodec.INSTANCE is used when no codec is given.
        this(channel, path, StandardCodec.INSTANCE);
    }

    public ChannelBinding(MessageChannel channel, String path, ValueCodec codec) {
        this.channel = channel;
        this.path = path;
        this.codec = codec;
    }

    public final void setMethodCallHandler(CallHandler handler) {
        CallDispatcher listener = null;
        if (handler != null) {
            listener = new CallDispatcher(this, handler);
        }
        // A null handler passes null, which removes the path's handler.
        channel.setHandler(path, listener);
    }

    /** Serves a host operation channel: each decoded message goes to the handler. */
    public final void setMessageHandler(OperationHandler handler) {
        channel.setHandler(path, handler == null ? null : new CallDispatcher(this, handler));
    }

    /** Calls a method on the Flutter side; the answer, if any, reaches the callback. */
    public final void invokeMethod(String method, Object arguments, MethodResult callback) {
        channel.send(path, codec.encodeMethodCall(new MethodCall(method, arguments)), callback == null ? null : reply -> {
            // A null reply is reported to the callback as notImplemented.
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            // A PluginException from decoding is passed to callback.error with its code, message
            // and details.
            try {
                callback.success(codec.decodeEnvelope((ByteBuffer) reply));
            } catch (PluginException e) {
                callback.error(e.code, e.message, e.details);
            }
        });
    }
}
