/*
 * One callback per channel operation; the handler answers through reply.
 */
package unnamed;

/**
 * Handles one decoded message of a host operation channel; replies through the sink.
 */
public interface OperationHandler {
    void invoke(Object message, ResultSink reply);
}
