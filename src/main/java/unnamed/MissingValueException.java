package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
    public MissingValueException(Requirement o) {
        this.missing = o;
    }

    public final Requirement missing;

    @Override
    public final String getMessage() {
        // A null missing value gives "Missing null".
        return "Missing " + missing;
    }
}
