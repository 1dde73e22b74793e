/*
 * Has only DEFAULT, the single way integers are written.
 */
package unnamed;

/**
 * How a message field's integer is written.
 */
public enum IntEncoding {
    DEFAULT
}
