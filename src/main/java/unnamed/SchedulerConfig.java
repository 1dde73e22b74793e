/*
 * Immutable pair of a clock and a per-priority schedule map; the map reference is stored as
 * passed.
 */
package unnamed;

import java.util.Map;

/**
 * The scheduler's clock and the schedule (PrioritySchedule) of each Priority.
 */
public final class SchedulerConfig {
    public final SchedulerClock clock;
    public final Map values;

    public SchedulerConfig(SchedulerClock clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
