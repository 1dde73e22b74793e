/*
 * One method, which a holder calls once it is done with the resource.
 */
package unnamed;

/**
 * Something held that must be closed after use.
 */
public interface Resource {
    void close();
}
