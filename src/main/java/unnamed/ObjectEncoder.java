/*
 * One callback: each implementation encodes its input, with extras passed alongside.
 */
package unnamed;

/**
 * Encodes one kind of object for the encoder it is handed with.
 */
public interface ObjectEncoder {
    void encode(Object input, Object extras);
}
