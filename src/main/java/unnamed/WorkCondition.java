/*
 * Declaration order fixes each constant's ordinal, so reordering changes the ordinal values.
 */
package unnamed;

/**
 * Conditions that scheduled work waits for.
 */
public enum WorkCondition {
    NETWORK_UNMETERED,
    DEVICE_IDLE
}
