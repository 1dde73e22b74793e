/*
 * Continuation that keeps a suspending call's captured locals and resume value between
 * suspensions; each resume stores the value, marks label, and re-enters SuspendHelper.execute with
 * itself as the only non-null argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object capturedState;
    public FlowSource flow;
    public Object capturedValue;
    public Object result;
    public int label;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps the lower bits, so a label
        // of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // All other arguments are null; execute reads its state from this object.
        return SuspendHelper.execute(null, null, null, null, this);
    }
}
