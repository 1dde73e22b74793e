/*
 * Registers the app's plugins on an engine and binds one message channel per Bluetooth operation
 * to a single shared BleManager.
 */
package unnamed;

/**
 * Adds the app's plugins to the engine, as Flutter's generated registrant does.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    /** The Bluetooth operation channels, indexed by GattOperation's operation. */
    public static final String[] BLE_OPERATIONS = {
        "writeDescriptor", "getState", "authorize", "showAppSettings", "startDiscovery", "stopDiscovery",
        "getPeripheral", "retrieveConnectedPeripherals", "connect", "disconnect", "queryStatus", "requestMTU",
        "readRSSI", "discoverServices", "readCharacteristic", "writeCharacteristic", "setCharacteristicNotifyState",
        "readDescriptor"};

    public static void registerWith(Engine engine) {
        engine.add(new SystemCapabilityPlugin());
        engine.add(new FileDropPlugin());
        BleManager bleManager = new BleManager();
        engine.add(bleManager);
        for (int i = 0; i < BLE_OPERATIONS.length; i++) {
            // Each channel is named ukit/ble/ plus the operation, and its handler gets the array
            // index, e.g. index 0 binds ukit/ble/writeDescriptor to GattOperation(bleManager, 0);
            // reordering the array changes which handler answers which channel.
            new ChannelBinding(engine.messenger, "ukit/ble/" + BLE_OPERATIONS[i]).setMessageHandler(new GattOperation(bleManager, i));
        }
    }
}
