/*
 * A pull-style reader: call hasNext, which may suspend, and call next only after it gave true.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Reads a FlowState's values in order.
 */
public interface CallerState {
    /** Suspends until there is a next value or the stream has ended: Boolean. */
    Object hasNext(Continuation<Object> continuation);

    Object next();
}
