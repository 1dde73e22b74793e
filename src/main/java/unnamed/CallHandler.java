/*
 * Gets each decoded call of a channel; CallDispatcher rejects a second answer through the same
 * result.
 */
package unnamed;

/**
 * Handles the method calls that arrive on one channel; replies through the MethodResult.
 */
public interface CallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
