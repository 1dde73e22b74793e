package unnamed;

public final class FieldRegistrationOnly implements Acceptor {

    public static final FieldRegistrationOnly INSTANCE = new FieldRegistrationOnly();

    static {
        // Registers only field number 1 for FieldMessage, on class initialization.
        Registry.register(tj.r(FieldMessage.class, new FieldConfig(1, Visibility.DEFAULT)));
    }

    @Override
    public void accept(
            Object object,
            Object type) {
        // Always throws whatever tj.f returns.
        throw tj.f(object);
    }
}
