package unnamed;

/**
 * Marks a field's message attribute; registered descriptors keep their Attribute under this type.
 */
public interface Message {
}
