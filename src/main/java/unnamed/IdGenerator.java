/*
 * One AtomicLong for the whole process, so ids can be taken from any thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The process-wide counter that load ids come from.
 */
public final class IdGenerator {
    public static final AtomicLong counter = new AtomicLong();

    private IdGenerator() {
    }
}
