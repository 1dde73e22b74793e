/*
 * Holds one shared encoder that never encodes: encode always throws the exception that
 * StringUtils.unsupported builds from the input.
 */
package unnamed;

public final class CodecRegistrar implements ObjectEncoder {
    /**
     * Static initialisers run in textual order, so INSTANCE is created before the four attributes
     * below are registered.
     */
    public static final CodecRegistrar INSTANCE = new CodecRegistrar();

    static {
        // Registers ProtoField attributes 1 to 4 once, when this class is first initialised.
        Registry.register(StringUtils.build(ProtoField.class, new Attribute(1, IntEncoding.DEFAULT)));
        Registry.register(StringUtils.build(ProtoField.class, new Attribute(2, IntEncoding.DEFAULT)));
        Registry.register(StringUtils.build(ProtoField.class, new Attribute(3, IntEncoding.DEFAULT)));
        Registry.register(StringUtils.build(ProtoField.class, new Attribute(4, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object input, Object extras) {
        throw StringUtils.unsupported(input);
    }
}
