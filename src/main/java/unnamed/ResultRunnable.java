/*
 * Wraps one BackgroundTask for an executor. On success the task replies itself; any Throwable it
 * throws becomes an IO_ERROR reply carrying its message.
 */
package unnamed;

/**
 * Runs a background task on the executor; anything it throws becomes the call's error reply.
 */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final BackgroundTask task;
    public final ResultWrapper result;

    public ResultRunnable(int kind, BackgroundTask task, ResultWrapper result) {
        this.kind = kind;
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            task.invoke();
        } catch (Throwable t) {
            // getMessage may return null, and then the reply carries a null message.
            result.error("IO_ERROR", t.getMessage(), null);
        }
    }
}
