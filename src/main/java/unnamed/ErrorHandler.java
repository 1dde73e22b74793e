/*
 * Receives failures reported as Throwables, one call each.
 */
package unnamed;

public interface ErrorHandler {
    void onError(Throwable error);
}
