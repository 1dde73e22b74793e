/*
 * Adapts the platform's Bluetooth LE scan and GATT callbacks to BleManager. Every callback posts a
 * lambda to the main executor, so all reads and writes of BleManager's maps happen on one thread.
 * An operation's result finds its waiting call by removing that call's callback from the
 * per-address map, or from the per-attribute map through BleManager.take, and passes it with the
 * status to BleManager.complete. Events nobody asked for, such as scan results and notifications,
 * go out through BleManager.emit.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import kotlin.Unit;

/**
 * The scan and GATT callbacks of BleManager. The Bluetooth stack calls them on its own threads;
 * each hands its work to the main thread, after the call that started it stored its callback.
 */
public final class BleCallbacks {
    private BleCallbacks() {
    }

    /** Each scan result remembers its device, so that connect finds it, and reaches Flutter. */
    public static final class Scan extends ScanCallback {
        public final BleManager manager;

        public Scan(BleManager manager) {
            this.manager = manager;
        }

        @Override public void onScanResult(int callbackType, ScanResult result) {
            // Stores the device under its address before the event goes out, so that a connect
            // issued in response to "discovered" finds it in devices.
            PermissionUtils.getMainExecutor(manager.context).execute(() -> {
                manager.devices.put(result.getDevice().getAddress(), result.getDevice());
                // A result without a scan record sends null as the record argument.
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                // Sends the RSSI boxed as a long, like the other numbers the callbacks pass to
                // Flutter.
                manager.emit("discovered", BleMappers.toPeripheral(result.getDevice()), (long) result.getRssi(), record);
            });
        }

        @Override public void onScanFailed(int errorCode) {
            // Changes discovering on the main thread, like every other manager field, so
            // queryStatus reports false after a failure; no event is emitted.
            PermissionUtils.getMainExecutor(manager.context).execute(() -> manager.discovering = false);
            Logger.logWarning("Bluetooth scan failed: " + errorCode);
        }
    }

    public static final class Gatt extends BluetoothGattCallback {
        public final BleManager manager;

        public Gatt(BleManager manager) {
            this.manager = manager;
        }

        /**
         * Uses manager.context, which BlePluginBase sets when the engine attaches and clears when
         * it detaches.
         */
        private void post(Runnable work) {
            PermissionUtils.getMainExecutor(manager.context).execute(work);
        }

        @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Leaves connection handling to BleManager, which closes the handle and settles both
            // the connect and the disconnect callbacks.
            post(() -> manager.onConnectionStateChange(gatt, status, newState));
        }

        @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Removes the callback instead of only reading it, so a repeated discovery result
            // completes nothing; gatt.getServices() is read only when the posted work runs.
            post(() -> BleManager.complete(manager.discoverServicesCallbacks.remove(gatt.getDevice().getAddress()), status,
                BleMappers.toServices(gatt.getServices())));
        }

        @Override public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Returns the negotiated MTU as a long; a failing status becomes a failure instead.
            post(() -> BleManager.complete(manager.mtuCallbacks.remove(gatt.getDevice().getAddress()), status, (long) mtu));
        }

        @Override public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            post(() -> BleManager.complete(manager.rssiCallbacks.remove(gatt.getDevice().getAddress()), status, (long) rssi));
        }

        /** Before Android 13 the value is read from the characteristic. */
        @Override public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Forwards into the four-argument overload so that both platform paths share one
            // completion.
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // take finds the waiting read by address and by the characteristic's hash code, the
            // same id that BleMappers.toServices gave Flutter.
            post(() -> BleManager.complete(BleManager.take(manager.characteristicReadCallbacks, gatt.getDevice().getAddress(), characteristic), status, value));
        }

        @Override public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A write answers with Unit, since only its status matters.
            post(() -> BleManager.complete(BleManager.take(manager.characteristicWriteCallbacks, gatt.getDevice().getAddress(), characteristic), status, Unit.INSTANCE));
        }

        @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // No call waits for a notification; it is emitted with the characteristic's hash code
            // as its id, matching the ids from service discovery.
            post(() -> manager.emit("characteristicNotified", BleMappers.toPeripheral(gatt.getDevice()), (long) characteristic.hashCode(), value));
        }

        @Override public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The argument order differs between the two descriptor overloads: here status comes
            // before value.
            onDescriptorRead(gatt, descriptor, status, descriptor.getValue());
        }

        @Override public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            // Matches descriptor reads by the descriptor's hash code.
            post(() -> BleManager.complete(BleManager.take(manager.descriptorReadCallbacks, gatt.getDevice().getAddress(), descriptor), status, value));
        }

        @Override public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            post(() -> BleManager.complete(BleManager.take(manager.descriptorWriteCallbacks, gatt.getDevice().getAddress(), descriptor), status, Unit.INSTANCE));
        }
    }
}
