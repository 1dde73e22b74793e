package unnamed;

public final class FieldRegistrationOnly implements ObjectEncoder {

    public static final FieldRegistrationOnly INSTANCE = new FieldRegistrationOnly();

    static {
        // Registers only ProtoField number 1, on class initialization.
        Registry.register(StringUtils.build(ProtoField.class, new Attribute(1, IntEncoding.DEFAULT)));
    }

    @Override
    public void encode(
            Object object,
            Object extras) {
        // Always throws whatever StringUtils.unsupported returns.
        throw StringUtils.unsupported(object);
    }
}
