/*
 * Holds suspended state for ResultCollector.collect. invokeSuspend stores the resumed value, sets
 * the sign bit of label to mark a resumption rather than a fresh call, and re-enters collect with
 * this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object result;
    public FlowState flowState;
    public CallerState callerState;
    public int label;
    public boolean resultFlag;

    public ResultContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return ResultCollector.collect(null, null, false, this);
    }
}
