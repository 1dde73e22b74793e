/*
 * BleMappers maps Android's four adapter states onto these and any other value to UNKNOWN.
 */
package unnamed;

/**
 * The Bluetooth adapter's state as Flutter sees it.
 */
public enum AdapterState {
    UNKNOWN, UNSUPPORTED, UNAUTHORIZED, OFF, TURNING_ON, ON, TURNING_OFF
}
