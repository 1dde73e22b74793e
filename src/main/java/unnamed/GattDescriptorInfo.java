/*
 * Describes one descriptor found by discovery, by id and textual uuid.
 */
package unnamed;

/**
 * A discovered descriptor: the id names it in later calls.
 */
public final class GattDescriptorInfo {
    public final long id;
    public final String uuid;

    public GattDescriptorInfo(long id, String uuid) {
        this.id = id;
        this.uuid = uuid;
    }
}
