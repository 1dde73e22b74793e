/*
 * Converts Android Bluetooth objects into the plain values the channels carry: adapter state ints
 * to AdapterState, devices to PeripheralInfo by address, and the GATT service tree to nested lists
 * of info objects.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/**
 * Android's Bluetooth values to the types the channels carry. Attribute ids are the objects'
 * hash codes: the same objects stay in the GATT handle, so BleManager finds them by id again.
 */
public final class BleMappers {
    private BleMappers() {
    }

    public static AdapterState toAdapterState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF: return AdapterState.OFF;
            case BluetoothAdapter.STATE_TURNING_ON: return AdapterState.TURNING_ON;
            case BluetoothAdapter.STATE_ON: return AdapterState.ON;
            case BluetoothAdapter.STATE_TURNING_OFF: return AdapterState.TURNING_OFF;
            // Any int outside the four adapter states becomes UNKNOWN instead of failing.
            default: return AdapterState.UNKNOWN;
        }
    }

    public static PeripheralInfo toPeripheral(BluetoothDevice device) {
        return new PeripheralInfo(device.getAddress());
    }

    public static List<GattServiceInfo> toServices(List<BluetoothGattService> services) {
        // Walks services, then characteristics, then descriptors, and builds each level's list
        // before its parent, so the result keeps the handle's order and nesting.
        List<GattServiceInfo> infos = new ArrayList<>();
        for (BluetoothGattService service : services) {
            List<GattCharacteristicInfo> characteristics = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                List<GattDescriptorInfo> descriptors = new ArrayList<>();
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    // Ids are int hash codes, and UUIDs are sent as their string form.
                    descriptors.add(new GattDescriptorInfo(descriptor.hashCode(), descriptor.getUuid().toString()));
                }
                // Passes the properties through unchanged, as the platform's bit mask.
                characteristics.add(new GattCharacteristicInfo(characteristic.hashCode(), characteristic.getUuid().toString(),
                    characteristic.getProperties(), descriptors));
            }
            infos.add(new GattServiceInfo(service.hashCode(), service.getUuid().toString(), characteristics));
        }
        return infos;
    }
}
