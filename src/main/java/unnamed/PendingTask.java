/*
 * A one-shot completion holder. cancel, setResult and setException each lock the task; the first
 * to run sets complete and its own outcome, and after that the others return at once.
 */
package unnamed;

/**
 * Work that ends once: with a result, with an exception, or cancelled. Endings after the first are
 * ignored.
 */
public final class PendingTask {
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public synchronized void cancel() {
        if (complete) return;
        complete = true;
        canceled = true;
    }

    public synchronized void setResult(Object result) {
        if (complete) return;
        complete = true;
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        if (complete) return;
        complete = true;
        this.exception = exception;
    }
}
