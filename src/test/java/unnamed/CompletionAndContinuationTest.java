/*
 * Exercises small runtime helpers. IntegrityProvider hands out clients sharing one handle.
 * ScanTaskCompletion relays a task's outcome to another PendingTask. ResourceCloser runs a close
 * action chosen by its mode. The suspend helpers are resumed by hand: SuspendHelper.execute and
 * ResultCollector.collect are driven through parked continuations, so the test controls when each
 * suspension resumes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompletionAndContinuationTest {
    @Test
    public void windowHandleCompletionAndClosing() throws Exception {
        IntegrityClient first = IntegrityProvider.obtainHandle(RuntimeEnvironment.getApplication());
        IntegrityClient second = IntegrityProvider.obtainHandle(RuntimeEnvironment.getApplication());
        // Both clients share HandleHolder.instance, so the handle is created once.
        assertSame(HandleHolder.instance, first.handle);
        assertSame(first.handle, second.handle);
        assertNull(HandleHolder.instance.backend);
        assertThrows(NullPointerException.class, () -> IntegrityProvider.obtainHandle(null));

        PendingTask cancelled = new PendingTask(), failed = new PendingTask(), done = new PendingTask(), task = new PendingTask();
        task.cancel();
        // A cancelled source task makes the relayed task cancelled too.
        new ScanTaskCompletion(cancelled).onComplete(task);
        ComponentHolder.instance = null;
        // With ComponentHolder.instance null, the relayed task fails with a NullPointerException
        // instead of completing.
        new ScanTaskCompletion(failed).onComplete(new PendingTask());
        ComponentHolder.instance = new ComponentHolder();
        new ScanTaskCompletion(done).onComplete(new PendingTask());
        assertTrue(cancelled.canceled);
        assertTrue(failed.exception instanceof NullPointerException);
        assertTrue(done.complete && done.exception == null);

        List<String> closed = new ArrayList<>();
        // Mode 0 runs the second action and skips a null one; with mode 1 the second action runs
        // and the first does not.
        new ResourceCloser(null, () -> closed.add("a"), 0).close(null);
        new ResourceCloser(() -> closed.add("x"), () -> closed.add("b"), 1).close(null);
        new ResourceCloser(null, null, 0).close(null);
        assertEquals(List.of("a", "b"), closed);
        // Unlike mode 0, mode 1 with both actions null throws.
        assertThrows(NullPointerException.class, () -> new ResourceCloser(null, null, 1).close(null));
    }

    static final class Completion implements Continuation<Object> {
        Object outcome;
        @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        /**
         * Records whatever the coroutine resumed with, a value or a Result.Failure.
         */
        @Override public void resumeWith(Object result) { outcome = result; }
    }

    @Test
    public void suspendFunctionsResume() {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        List<Continuation<Object>> waiting = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        FlowSource source = new FlowSource() {
            // Every request suspends and parks its continuation, so the test decides the answer
            // and the timing.
            @Override public Object request(Object query, Continuation<Object> c) { waiting.add(c); return suspended; }
            @Override public void close() { seen.add("closed"); }
        };
        Completion answered = new Completion(), empty = new Completion(), collected = new Completion();
        assertSame(suspended, SuspendHelper.execute("k", source, "none", "q", answered));
        SuspendHelper.execute("j", source, "none", "q", empty);
        waiting.get(0).resumeWith("yes");
        // Resuming with null makes the pair fall back to the default "none" given to execute.
        waiting.get(1).resumeWith(null);
        assertEquals("yes", ((KeyValue) answered.outcome).second);
        assertEquals("none", ((KeyValue) empty.outcome).second);

        FlowState state = new FlowState() {
            final String[] values = {"a", "boom"};
            int next;
            @Override public CallerState iterator() {
                return new CallerState() {
                    // hasNext suspends too; the two parked continuations land at indices 2 and 3
                    // after the two request ones.
                    @Override public Object hasNext(Continuation<Object> c) { waiting.add(c); return suspended; }
                    @Override public Object next() { return values[next++]; }
                };
            }
            @Override public void cancel(Throwable cause) { seen.add(cause.getMessage()); }
        };
        ResultCollector.collect((value, c) -> {
            if (value.equals("boom")) throw new IllegalStateException("boom");
            return seen.add(value);
        }, state, true, collected);
        // Each resume with true lets the next value be taken: "a" is collected, then "boom"
        // throws.
        for (int i = 2; i < 4; i++) waiting.get(i).resumeWith(true);
        // The source was closed after each execute, and the failing collector cancelled the flow
        // with its exception.
        assertEquals(List.of("closed", "closed", "a", "boom"), seen);
        // The exception from the collector ends the collection as a failure, not a normal
        // completion.
        assertTrue(collected.outcome instanceof Result.Failure);
    }
}
