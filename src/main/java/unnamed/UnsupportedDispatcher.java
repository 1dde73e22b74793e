/*
 * Encoder with one shared INSTANCE. Loading the class registers four ProtoField descriptors with
 * Registry. Their Attributes are numbered 1 to 4, each with IntEncoding.DEFAULT.
 */
package unnamed;

/**
 * encode never returns normally. It always throws the exception built from target.
 */
public final class UnsupportedDispatcher implements ObjectEncoder {
  public static final UnsupportedDispatcher INSTANCE = new UnsupportedDispatcher();

  static {
    // Static blocks run after the INSTANCE field initializer, so registration happens once, after
    // the instance exists.
    Registry.register(
        StringUtils.build(
            ProtoField.class,
            new Attribute(
                1,
                IntEncoding.DEFAULT)));
    Registry.register(
        StringUtils.build(
            ProtoField.class,
            new Attribute(
                2,
                IntEncoding.DEFAULT)));
    Registry.register(
        StringUtils.build(
            ProtoField.class,
            new Attribute(
                3,
                IntEncoding.DEFAULT)));
    Registry.register(
        StringUtils.build(
            ProtoField.class,
            new Attribute(
                4,
                IntEncoding.DEFAULT)));
  }

  @Override
  public final void encode(Object target, Object extras) {
    // StringUtils.unsupported returns the exception built from target, and it is thrown here;
    // extras has no effect.
    throw StringUtils.unsupported(target);
  }
}
