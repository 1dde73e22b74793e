/*
 * Single-method callback that receives one BleEvent per onEvent call.
 */
package unnamed;

public interface GattEventListener {
    void onEvent(BleEvent event);
}
