/*
 * Coroutine state machine for one suspending step: on first entry it stores key, flow and fallback
 * in the continuation and calls flow.request; if that suspends, the method is entered again on
 * resume with label 1 and restores them from the continuation. Either way it then closes flow,
 * rethrows a failed result and returns the pair.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendHelper {
    private SuspendHelper() {
    }

    /**
     * Suspends: asks flow the query, closes it, and gives KeyValue(key, answer), with fallback for
     * a null answer. Resumed through its SuspendContinuation, which keeps key, flow and fallback.
     */
    public static Object execute(Object key, FlowSource flow, Object fallback, Object query, Continuation completion) {
        SuspendContinuation continuation;
        // The sign bit of label marks a continuation being resumed; clearing it leaves label as
        // the plain step. Any other completion is wrapped in a fresh SuspendContinuation.
        if (completion instanceof SuspendContinuation && (((SuspendContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (SuspendContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new SuspendContinuation(completion);
        }
        // On resume, result holds what flow.request delivered; on first entry it is overwritten by
        // the request below.
        Object answer = continuation.result;
        switch (continuation.label) {
            case 0:
                continuation.capturedState = key;
                continuation.flow = flow;
                continuation.capturedValue = fallback;
                // The label is set before request is called, so a later resume enters at case 1.
                continuation.label = 1;
                answer = flow.request(query, continuation);
                if (answer == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return answer;
                }
                break;
            case 1:
                key = continuation.capturedState;
                flow = continuation.flow;
                fallback = continuation.capturedValue;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Closing comes before throwOnFailure, so flow is closed on both a success and a failed
        // result.
        flow.close();
        ResultKt.throwOnFailure(answer);
        return new KeyValue(key, answer == null ? fallback : answer);
    }
}
