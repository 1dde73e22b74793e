package unnamed;

/**
 * Completes a pending piece of work.
 */
public interface CompletionHandle {
}
