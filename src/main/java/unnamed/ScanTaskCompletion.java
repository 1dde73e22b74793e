/*
 * Relays a finished task's outcome to a waiting job: a canceled task cancels the job; otherwise
 * one step runs and either its exception or a null result is set on the job.
 */
package unnamed;

public final class ScanTaskCompletion implements CompletionListener {
    public final PendingTask job;

    public ScanTaskCompletion(PendingTask job) {
        this.job = job;
    }

    @Override
    public final void onComplete(PendingTask task) {
        // The cancel path returns without setting a result or exception.
        if (task.canceled) {
            this.job.cancel();
            return;
        }
        try {
            // getClass is a null check: a null ComponentHolder.instance throws
            // NullPointerException, which the catch turns into the job's exception.
            ComponentHolder.instance.getClass();
            ResultSink sink = SinkHolder.defaultSink;
        } catch (Exception e) {
            // Unwrap the wrapped cause when there is one.
            if (e instanceof GattException) {
                // A GattException wrapping an IOException gives the job the IOException; one
                // wrapping an Error, which is not an Exception, gives the job the GattException
                // itself.
                if (e.getCause() instanceof Exception) {
                    this.job.setException((Exception) e.getCause());
                    return;
                } else {
                    this.job.setException(e);
                    return;
                }
            }
            this.job.setException(e);
            return;
        }
        // Reached only when the try block finished without throwing.
        this.job.setResult(null);
    }
}
