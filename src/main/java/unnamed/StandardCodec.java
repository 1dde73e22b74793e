/*
 * Encodes values to and from big-endian byte buffers: writeValue emits a type byte and then the
 * payload, recursing into lists, maps and the Bluetooth records, and readValue mirrors it byte for
 * byte. The message, envelope and method-call methods each fill one ByteArrayOutputStream, write
 * their parts in a fixed order and wrap the result in a direct buffer ready to read. The decoders
 * read the same parts back and reject leftover bytes. writeValue and readValue must change
 * together, because a tag written by one must be understood by the other.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type-tagged binary encoding of the values that the channels carry: one type byte, then the
 * value. Method calls are the name and the arguments; replies are an envelope, 0 and the value
 * for success, 1 and code, message and details for an error.
 */
public class StandardCodec implements ValueCodec {
    /**
     * Shared instance; the codec keeps no fields that change, so one object serves every channel.
     */
    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * Any tag byte not listed here, such as 5, reaches readValue's default branch and is rejected
     * as corrupted.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6,
        STRING = 7, BYTES = 8, LIST = 12, MAP = 13;
    /** The Bluetooth channel's enums (then the ordinal) and records (then their fields). */
    private static final byte ADAPTER_STATE = (byte) 129, WRITE_TYPE = (byte) 130, PERIPHERAL = (byte) 131,
        SERVICE = (byte) 132, CHARACTERISTIC = (byte) 133, DESCRIPTOR = (byte) 134;

    /** Plain value to bytes, as a message channel sends it; null stays null. */
    public ByteBuffer encodeMessage(Object value) {
        // A null message is no buffer at all rather than a NULL tag; decodeMessage maps null back
        // to null.
        if (value == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, value);
        return wrap(out);
    }

    public Object decodeMessage(ByteBuffer buffer) {
        if (buffer == null) return null;
        // order changes the buffer itself and returns it, so readValue's getInt and getLong read
        // most significant byte first, matching writeInt.
        Object value = readValue(buffer.order(java.nio.ByteOrder.BIG_ENDIAN));
        // Trailing bytes mean both sides disagree on the layout, so they are rejected rather than
        // ignored.
        if (buffer.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
        return value;
    }

    @Override public ByteBuffer encodeSuccessEnvelope(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Flag byte 0 marks success; decodeEnvelope branches on it before reading anything else.
        out.write(0);
        writeValue(out, value);
        return wrap(out);
    }

    @Override public ByteBuffer encodeErrorEnvelope(String code, String message) {
        return encodeErrorEnvelope(code, message, null);
    }

    @Override public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Flag 1 marks an error; null details are still written as a NULL tag, so the reader
        // always finds three values.
        out.write(1);
        writeValue(out, code);
        writeValue(out, message);
        writeValue(out, details);
        return wrap(out);
    }

    /** Reads a reply envelope: the value of a success, a PluginException for an error. */
    @Override public Object decodeEnvelope(ByteBuffer buffer) {
        // A success must be exactly the flag and one value; an error must be a String code, a null
        // or String message, any details, and nothing after. Every other shape falls through to
        // the corrupted-envelope exception.
        byte flag = buffer.get();
        if (flag == 0) {
            Object value = readValue(buffer);
            if (!buffer.hasRemaining()) return value;
        } else if (flag == 1) {
            Object code = readValue(buffer), message = readValue(buffer), details = readValue(buffer);
            if (code instanceof String && (message == null || message instanceof String) && !buffer.hasRemaining()) {
                // A well-formed error reply is thrown, not returned, so callers of decodeEnvelope
                // see remote failures as PluginException.
                throw new PluginException((String) code, (String) message, details);
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }

    @Override public ByteBuffer encodeMethodCall(MethodCall call) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, call.method);
        writeValue(out, call.arguments);
        return wrap(out);
    }

    @Override public MethodCall decodeMethodCall(ByteBuffer buffer) {
        // The name is read before the arguments, matching encodeMethodCall; a call with no
        // arguments still carries a NULL tag.
        Object method = readValue(buffer);
        Object arguments = readValue(buffer);
        // The name must decode to a String and the two values must use up the buffer; anything
        // else, a null name included, is rejected.
        if (method instanceof String && !buffer.hasRemaining()) return new MethodCall((String) method, arguments);
        throw new IllegalArgumentException("Method call corrupted");
    }

    public void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            // A Boolean needs no payload: the tag itself is the value.
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeInt(out, ((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(LONG);
            writeLong(out, (Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(DOUBLE);
            writeLong(out, Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            // Any CharSequence, a StringBuilder included, is sent as UTF-8 with a 4-byte length
            // and decodes as a plain String; the length counts bytes, not chars, so "é" has length
            // 2.
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(LIST);
            // The element count comes first so readValue knows how many values follow; each
            // element carries its own tag, so a list may mix types.
            writeInt(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) writeValue(out, item);
        } else if (value instanceof Map) {
            out.write(MAP);
            writeInt(out, ((Map<?, ?>) value).size());
            // Entries go out in the map's iteration order, key then value; readValue rebuilds them
            // into a HashMap, so that order is not kept.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else if (value instanceof AdapterState || value instanceof GattWriteType) {
            out.write(value instanceof AdapterState ? ADAPTER_STATE : WRITE_TYPE);
            writeValue(out, ((Enum<?>) value).ordinal());
        } else if (value instanceof PeripheralInfo) {
            out.write(PERIPHERAL);
            writeValue(out, ((PeripheralInfo) value).address);
        } else if (value instanceof GattServiceInfo) {
            GattServiceInfo service = (GattServiceInfo) value;
            out.write(SERVICE);
            // Record fields are written in constructor order, each as a tagged value, and
            // readValue reads them back in the same order; the nested list recurses through
            // writeValue, so its items carry their own tags.
            writeValue(out, service.id);
            writeValue(out, service.uuid);
            writeValue(out, service.characteristics);
        } else if (value instanceof GattCharacteristicInfo) {
            GattCharacteristicInfo characteristic = (GattCharacteristicInfo) value;
            out.write(CHARACTERISTIC);
            writeValue(out, characteristic.id);
            writeValue(out, characteristic.uuid);
            writeValue(out, characteristic.properties);
            writeValue(out, characteristic.descriptors);
        } else if (value instanceof GattDescriptorInfo) {
            out.write(DESCRIPTOR);
            writeValue(out, ((GattDescriptorInfo) value).id);
            writeValue(out, ((GattDescriptorInfo) value).uuid);
        } else {
            // An unknown type fails during writing, so no partial buffer is returned; the message
            // names the value and its class.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    public Object readValue(ByteBuffer buffer) {
        // A missing tag where a value is expected is reported as corruption instead of as a
        // BufferUnderflowException.
        if (!buffer.hasRemaining()) throw new IllegalArgumentException("Message corrupted");
        byte type = buffer.get();
        switch (type) {
            case NULL: return null;
            case TRUE: return Boolean.TRUE;
            case FALSE: return Boolean.FALSE;
            // INT always decodes to Integer, whether an Integer, Short or Byte was written.
            case INT: return buffer.getInt();
            case LONG: return buffer.getLong();
            case DOUBLE: return buffer.getDouble();
            case STRING: return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case BYTES: return readBytes(buffer);
            case LIST: {
                int size = buffer.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) list.add(readValue(buffer));
                return list;
            }
            case MAP: {
                int size = buffer.getInt();
                Map<Object, Object> map = new HashMap<>();
                // The key is read before the value because Java evaluates put's arguments left to
                // right; a repeated key keeps the last value read.
                for (int i = 0; i < size; i++) map.put(readValue(buffer), readValue(buffer));
                return map;
            }
            // The ordinal is itself a tagged INT, hence the nested readValue; an ordinal out of
            // range throws ArrayIndexOutOfBoundsException.
            case ADAPTER_STATE: return AdapterState.values()[(Integer) readValue(buffer)];
            case WRITE_TYPE: return GattWriteType.values()[(Integer) readValue(buffer)];
            case PERIPHERAL: return new PeripheralInfo((String) readValue(buffer));
            // Arguments are evaluated left to right, so id, uuid and list are read in writeValue's
            // order; a mismatched tag fails with ClassCastException.
            case SERVICE: return new GattServiceInfo((Long) readValue(buffer), (String) readValue(buffer), (List) readValue(buffer));
            case CHARACTERISTIC:
                return new GattCharacteristicInfo((Long) readValue(buffer), (String) readValue(buffer), (Integer) readValue(buffer), (List) readValue(buffer));
            case DESCRIPTOR: return new GattDescriptorInfo((Long) readValue(buffer), (String) readValue(buffer));
            default: throw new IllegalArgumentException("Message corrupted: type " + type);
        }
    }

    private static ByteBuffer wrap(ByteArrayOutputStream out) {
        byte[] bytes = out.toByteArray();
        // flip sets the limit to the written length and the position to 0, so the returned buffer
        // is ready to be read from its start.
        return ByteBuffer.allocateDirect(bytes.length).put(bytes).flip();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        // Most significant byte first; write keeps only the low 8 bits of each shifted value, so
        // 258 is written as 00 00 01 02.
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static void writeLong(ByteArrayOutputStream out, long value) {
        // High 32 bits, then low 32 bits, so the long is big-endian as a whole, matching getLong
        // and getDouble.
        writeInt(out, (int) (value >>> 32));
        writeInt(out, (int) value);
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeInt(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        // Reads the 4-byte length and then exactly that many bytes; a length beyond what remains
        // throws BufferUnderflowException.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }
}
