package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Takes the values of a flow, one at a time.
 */
public interface FlowCollector {
    /** Suspends until the value has been taken. */
    Object emit(Object value, Continuation<Object> continuation);
}
