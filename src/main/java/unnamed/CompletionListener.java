/*
 * Called with the PendingTask that has just ended.
 */
package unnamed;

/**
 * Told when a task has ended.
 */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
