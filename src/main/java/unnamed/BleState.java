package unnamed;

/**
 * The Bluetooth LE host API that the operation channels serve; BleManager implements it.
 */
public interface BleState {
}
