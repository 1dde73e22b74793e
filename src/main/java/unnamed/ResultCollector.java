/*
 * Collects a flow as a suspend state machine. Before each call that may suspend, collect stores
 * its locals in a ResultContinuation; when a call suspends it returns COROUTINE_SUSPENDED, and on
 * resume it reloads the locals and re-enters by label.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ResultCollector {
    private ResultCollector() {
    }

    /**
     * Suspends: emits every value of flowState to collector, in order. With consume, flowState is
     * cancelled at the end, with the failure if one stopped it. Resumed through its
     * ResultContinuation (label 1: after hasNext, 2: after emit).
     */
    public static Object collect(FlowCollector collector, FlowState flowState, boolean consume, Continuation completion) {
        ResultContinuation continuation;
        // A ResultContinuation whose label has the sign bit set is being resumed: the bit is
        // cleared and the object reused. Anything else gets a new continuation wrapping
        // completion.
        if (completion instanceof ResultContinuation && (((ResultContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (ResultContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new ResultContinuation(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object step = continuation.result;
        int label = continuation.label;
        CallerState iterator = null;
        if (label == 1 || label == 2) {
            collector = continuation.collector;
            flowState = continuation.flowState;
            iterator = continuation.callerState;
            consume = continuation.resultFlag;
        } else if (label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            if (label == 0) {
                iterator = flowState.iterator();
            } else {
                // On resume, step holds the result of the suspended call; a failure is thrown here
                // and reaches the catch.
                ResultKt.throwOnFailure(step);
            }
            while (true) {
                // When resumed at label 1, step already holds the answer from hasNext, so that
                // call is not made again.
                if (label != 1) {
                    continuation.collector = collector;
                    continuation.flowState = flowState;
                    continuation.callerState = iterator;
                    continuation.resultFlag = consume;
                    continuation.label = 1;
                    step = iterator.hasNext(continuation);
                    if (step == suspended) return suspended;
                }
                if (!(Boolean) step) break;
                continuation.label = 2;
                if (collector.emit(iterator.next(), continuation) == suspended) return suspended;
                // Example with values a and b: hasNext true, emit a, hasNext true, emit b, hasNext
                // false, break, then cancel(null) if consume is set.
                label = 2;
            }
        } catch (Throwable e) {
            if (consume) flowState.cancel(e);
            throw e;
        }
        if (consume) flowState.cancel(null);
        return Unit.INSTANCE;
    }
}
