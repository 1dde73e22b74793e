package unnamed;

/**
 * handle never returns normally. It always throws the exception built from target.
 */
public final class UnsupportedDispatcher implements ObjectHandler {
  public static final UnsupportedDispatcher INSTANCE = new UnsupportedDispatcher();

  static {
    FieldDescriptors.create(
        StringUtils.propertyOf(
            ProtoField.class,
            new ProtoFieldImpl(
                1,
                IntEncoding.DEFAULT)));
    FieldDescriptors.create(
        StringUtils.propertyOf(
            ProtoField.class,
            new ProtoFieldImpl(
                2,
                IntEncoding.DEFAULT)));
    FieldDescriptors.create(
        StringUtils.propertyOf(
            ProtoField.class,
            new ProtoFieldImpl(
                3,
                IntEncoding.DEFAULT)));
    FieldDescriptors.create(
        StringUtils.propertyOf(
            ProtoField.class,
            new ProtoFieldImpl(
                4,
                IntEncoding.DEFAULT)));
  }

  @Override
  public final void handle(Object target, Object behavior) {
    throw StringUtils.exceptionFor(target);
  }
}
