package unnamed;

/**
 * Conditions that scheduled work waits for.
 */
public enum qq1 {
    NETWORK_UNMETERED,
    DEVICE_IDLE
}
