/*
 * A single unit of work whose invoke may throw any exception.
 */
package unnamed;

/**
 * A piece of background work that replies through its own callback; ResultRunnable runs it.
 */
public interface BackgroundTask {
    Object invoke() throws Exception;
}
