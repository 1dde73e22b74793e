/*
 * Unchecked exception that only wraps another throwable as its cause; ScanTaskCompletion unwraps
 * that cause.
 */
package unnamed;

public final class GattException extends RuntimeException {
    public GattException(Throwable th) {
        super(th);
    }
}
