/*
 * An unchecked exception, so it can pass through calls without throws clauses; the message also
 * goes to the superclass, so getMessage returns it.
 */
package unnamed;

/**
 * An error reply: code, message and details, as a channel carries them.
 */
public class PluginException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public PluginException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
