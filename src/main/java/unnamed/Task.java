/*
 * One Runnable for several posted jobs: run switches on kind and casts target to the type that
 * branch expects, so kind and target given at construction must match.
 */
package unnamed;

/**
 * One posted piece of work: kind picks the body, target is what it works on.
 */
public final class Task implements Runnable {
    public final int kind;
    public final Object target;

    public Task(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // discovering is set before the callback is invoked with Unit, so the callback already
            // sees the scan as started.
            case 13:
                // Bluetooth scan started.
                ((BleManager) target).discovering = true;
                ((BleManager) target).discoveryCallback.onResult(kotlin.Unit.INSTANCE);
                return;
            case 28:
                // File drop: re-attach the drag listener once the views are laid out.
                ((FileDropPlugin) target).attachDragListener();
                return;
            case 29:
                // File drop: reply not implemented on the main thread.
                ((ResultWrapper) target).result.notImplemented();
                return;
            case 23: {
                // The player's delayed ready check: the retry has fired, so check again.
                PlaybackEventBridge bridge = (PlaybackEventBridge) target;
                // Cleared first, so the flag is already false while scheduleReadyCheck runs.
                bridge.retryScheduled = false;
                bridge.scheduleReadyCheck();
                return;
            }
            default:
                // An unmatched kind fails loudly instead of doing nothing; a target of the wrong
                // type fails with ClassCastException in its branch.
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
