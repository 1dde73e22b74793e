package unnamed;

import java.nio.ByteBuffer;

/**
 * Converts values, names and MethodCall handles to and from ByteBuffers.
 */
public interface ValueCodec {
    ByteBuffer encodeValue(Object value);

    ByteBuffer encodeName(String name, String arg);

    ByteBuffer encodeNamed(String name, String arg1, Object arg2);

    MethodCall decodeKeyset(ByteBuffer buffer);

    Object decodeObject(ByteBuffer buffer);

    ByteBuffer encodeKeyset(MethodCall handle);
}
