/*
 * Answers queries through a suspending call with a continuation; close releases it once queries
 * are done.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Answers queries, suspending until it has the answer; closed when no longer needed.
 */
public interface FlowSource {
    /** Suspends: the answer to query, possibly null. */
    Object request(Object query, Continuation<Object> continuation);

    void close();
}
