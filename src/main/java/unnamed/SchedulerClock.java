/*
 * Immutable holder of one int that selects the clock.
 */
package unnamed;

/**
 * The scheduler's clock; kind picks which clock (17: the wall clock).
 */
public final class SchedulerClock {
    public final int kind;

    public SchedulerClock(int kind) {
        this.kind = kind;
    }
}
