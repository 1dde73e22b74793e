package unnamed;

import java.nio.ByteBuffer;

/**
 * The engine's binary messenger: sends encoded messages to Flutter and routes the ones from
 * Flutter to the handler set for their channel.
 */
public interface MessageChannel {
    /** Sends to Flutter; the reply, or null, reaches the sink when one is given. */
    void send(String path, ByteBuffer message, ResultSink reply);

    /** A null handler removes the channel's handler. */
    void setHandler(String path, CallDispatcher handler);
}
