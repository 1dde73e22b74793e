/*
 * Pairs a field number with its integer encoding, so that a serializer knows how to write the
 * field.
 */
package unnamed;

/**
 * A message field's number and how its integer is written.
 */
public final class Attribute implements ProtoField {
    public final int tag;
    public final IntEncoding intEncoding;

    public Attribute(int tag, IntEncoding intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }
}
