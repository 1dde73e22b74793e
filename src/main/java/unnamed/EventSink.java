/*
 * Owns one EventQueue, created with the sink and never replaced.
 */
package unnamed;

/**
 * Where a player's events go: into its queue, dispatched from there.
 */
public final class EventSink {
    public final EventQueue queue = new EventQueue();
}
