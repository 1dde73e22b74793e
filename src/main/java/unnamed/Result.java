/*
 * The constructor is private, so EMPTY is the only instance and an identity check is enough.
 */
package unnamed;

/**
 * The key resolved in place of a missing one.
 */
public final class Result implements Key {
    public static final Result EMPTY = new Result();

    private Result() {
    }
}
