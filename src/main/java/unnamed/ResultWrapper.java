/*
 * Wraps a MethodResult so that only the first of success or error reaches it, and always on the
 * handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replies to one channel call at most once, on the main thread, from whichever thread the answer
 * comes.
 */
public final class ResultWrapper {
    public final Handler handler;
    public final MethodResult result;
    /**
     * Flipped by the first reply; later success or error calls are dropped silently.
     */
    public final AtomicBoolean replied = new AtomicBoolean();

    public ResultWrapper(Handler handler, MethodResult result) {
        this.handler = handler;
        this.result = result;
    }

    public void success(Object value) {
        if (replied.compareAndSet(false, true)) onMain(() -> result.success(value));
    }

    public void error(String code, String message, Object details) {
        if (replied.compareAndSet(false, true)) onMain(() -> result.error(code, message, details));
    }

    private void onMain(Runnable reply) {
        // Runs at once when already on the handler's thread, so the reply is not queued behind
        // other work; otherwise it is posted.
        if (Looper.myLooper() == handler.getLooper()) reply.run();
        else handler.post(reply);
    }
}
