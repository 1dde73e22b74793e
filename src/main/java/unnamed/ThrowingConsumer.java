/*
 * Callback given the completion handle; checked exceptions pass through to the caller.
 */
package unnamed;

/**
 * Work run with the handle that completes it; it may throw.
 */
public interface ThrowingConsumer {
    void close(CompletionHandle completer) throws Exception;
}
