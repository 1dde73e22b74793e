/*
 * Reports elapsed time, in nanoseconds or in milliseconds.
 */
package unnamed;

public interface ElapsedClock {
    long elapsedNanos();

    long elapsedMillis();
}
