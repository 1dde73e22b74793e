/*
 * Hands out a CallerState iterator to read values, and ends with cancel.
 */
package unnamed;

/**
 * A stream of values, read through its iterator; cancel ends it, with the failure that ended the
 * reading or null.
 */
public interface FlowState {
    CallerState iterator();

    void cancel(Throwable cause);
}
