package unnamed;

public final class FieldRegistration implements Acceptor {

  public static final FieldRegistration INSTANCE = new FieldRegistration();

  static {
      // Runs on class initialization, registering field numbers 1 to 4 for FieldMessage.
      Registry.register(tj.r(FieldMessage.class, new FieldConfig(1, Visibility.DEFAULT)));
      Registry.register(tj.r(FieldMessage.class, new FieldConfig(2, Visibility.DEFAULT)));
      Registry.register(tj.r(FieldMessage.class, new FieldConfig(3, Visibility.DEFAULT)));
      Registry.register(tj.r(FieldMessage.class, new FieldConfig(4, Visibility.DEFAULT)));
  }

  @Override
  public void accept(
      Object object,
      Object type) {
    // Always throws whatever tj.f returns for the object.
    throw tj.f(object);
  }
}
