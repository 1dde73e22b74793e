package unnamed;

import java.nio.ByteBuffer;

/**
 * Converts method calls and reply envelopes to and from ByteBuffers.
 */
public interface ValueCodec {
    ByteBuffer encodeSuccessEnvelope(Object value);

    ByteBuffer encodeErrorEnvelope(String code, String message);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    MethodCall decodeMethodCall(ByteBuffer buffer);

    Object decodeEnvelope(ByteBuffer buffer);

    ByteBuffer encodeMethodCall(MethodCall call);
}
