/*
 * UnsupportedOperationException that carries the missing Requirement; getMessage builds "Missing "
 * plus its text.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
    public MissingValueException(Requirement missing) {
        this.missing = missing;
    }

    public final Requirement missing;

    @Override
    public final String getMessage() {
        return "Missing " + missing;
    }
}
