/*
 * Carries only a device address, kept exactly as given.
 */
package unnamed;

/**
 * A remote device as Flutter sees it: its address names it in later calls.
 */
public final class PeripheralInfo {
    public final String address;

    public PeripheralInfo(String address) {
        this.address = address;
    }
}
