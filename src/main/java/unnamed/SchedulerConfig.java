package unnamed;

import java.util.Map;

/**
 * The scheduler's clock and the schedule (td) of each Priority.
 */
public final class SchedulerConfig {
    public final ul0 clock;
    public final Map values;

    public SchedulerConfig(ul0 clock, Map values) {
        this.clock = clock;
        this.values = values;
    }
}
