/*
 * Carries an error message as an event, fixed when made.
 */
package unnamed;

public final class ErrorEvent {
    public final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }
}
