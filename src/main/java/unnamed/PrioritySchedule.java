/*
 * Holds the three values as given. flags is kept as passed, not copied, so later changes to that
 * set show through.
 */
package unnamed;

import java.util.Set;

/**
 * The schedule of one priority: the delay between tries and the longest delay allowed, in
 * millis, and the conditions (WorkCondition) to wait for.
 */
public final class PrioritySchedule {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set flags;

    public PrioritySchedule(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
