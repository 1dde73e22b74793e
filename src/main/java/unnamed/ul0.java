package unnamed;

/**
 * The scheduler's clock; kind picks which clock (17: the wall clock).
 */
public final class ul0 {
    public final int kind;

    public ul0(int kind) {
        this.kind = kind;
    }
}
