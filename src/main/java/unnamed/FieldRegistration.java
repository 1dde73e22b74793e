package unnamed;

public final class FieldRegistration implements ObjectEncoder {

  public static final FieldRegistration INSTANCE = new FieldRegistration();

  static {
      // Runs on class initialization, registering ProtoField numbers 1 to 4.
      Registry.register(StringUtils.build(ProtoField.class, new Attribute(1, IntEncoding.DEFAULT)));
      Registry.register(StringUtils.build(ProtoField.class, new Attribute(2, IntEncoding.DEFAULT)));
      Registry.register(StringUtils.build(ProtoField.class, new Attribute(3, IntEncoding.DEFAULT)));
      Registry.register(StringUtils.build(ProtoField.class, new Attribute(4, IntEncoding.DEFAULT)));
  }

  @Override
  public void encode(
      Object object,
      Object extras) {
    // Always throws whatever StringUtils.unsupported returns for the object.
    throw StringUtils.unsupported(object);
  }
}
