/*
 * Runtime exception that carries a fixed error code and message for launching a URL without a
 * foreground activity; getMessage returns that message.
 */
package unnamed;

public final class NoActivityException extends RuntimeException {
  public final String errorCode = "NO_ACTIVITY";
  public final String errorMessage = "Launching a URL requires a foreground activity.";

  @Override
  public String getMessage() {
    return errorMessage;
  }
}
