package unnamed;

/**
 * Marks a protobuf field's attribute; registered descriptors keep their Attribute under this type.
 */
public interface ProtoField {
}
