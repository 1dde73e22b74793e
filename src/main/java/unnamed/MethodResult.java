/*
 * Callback that answers one call with a value, an error, or not-implemented.
 */
package unnamed;

public interface MethodResult {
    void success(Object result);
    void error(String code, String message, Object details);
    void notImplemented();
}
