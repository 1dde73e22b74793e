/*
 * Holds all Bluetooth LE central state in maps keyed by device address: the open GATT handles, the
 * devices seen, and one pending callback per address, or per address and attribute id, for each
 * kind of GATT operation. Each operation's callback is stored first; the BleCallbacks handlers,
 * running on the main thread, remove it and settle it through complete, which turns non-success
 * statuses into Result.Failure. Attribute ids are hash codes of the GATT objects and are found
 * again by walking the handle's services. A disconnect closes and forgets the handle and fails any
 * connect still waiting.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.Unit;

/**
 * The Bluetooth LE central: what GattOperation reads and stores, keyed by device address. The
 * scan and GATT callbacks (BleCallbacks) run here on the main thread; they complete the waiting
 * calls and send events to Flutter.
 */
public final class BleManager extends BlePluginBase implements BleState {
    /** The request code of the authorize call's permission request. */
    public static final int PERMISSION_REQUEST = 0;

    /**
     * Holds one open GATT handle per address; the handle is closed and removed when the device
     * disconnects.
     */
    public final LinkedHashMap<String, BluetoothGatt> gatts = new LinkedHashMap<>();
    /**
     * Holds the devices seen by scans or by retrieveConnectedDevices, by address; nothing here
     * removes them.
     */
    public final LinkedHashMap<String, BluetoothDevice> devices = new LinkedHashMap<>();
    /**
     * Holds one waiting call per address for each single-shot operation; the matching GATT
     * callback removes it.
     */
    public final LinkedHashMap<String, ResultCallback> connectCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, ResultCallback> disconnectCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, ResultCallback> mtuCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, ResultCallback> rssiCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, ResultCallback> discoverServicesCallbacks = new LinkedHashMap<>();
    /**
     * For each address, maps the attribute's hash code, as a long, to the waiting operation, which
     * is how take looks it up.
     */
    public final LinkedHashMap<String, Map<Long, ResultCallback>> characteristicReadCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, Map<Long, ResultCallback>> characteristicWriteCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, Map<Long, ResultCallback>> descriptorReadCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<String, Map<Long, ResultCallback>> descriptorWriteCallbacks = new LinkedHashMap<>();
    /**
     * Set while a permission request is outstanding; cleared before the result is passed on.
     */
    public ResultCallback authorizeCallback;
    public ResultCallback discoveryCallback;
    /**
     * Tells whether a scan is running; queryStatus reads it and the scan failure callback resets
     * it.
     */
    public boolean discovering;
    /**
     * Built lazily once per manager; every later get returns the same callback object.
     */
    public final Lazy<ScanCallback> scanCallback = LazyKt.lazy(() -> new BleCallbacks.Scan(this));
    public final Lazy<BluetoothGattCallback> gattCallback = LazyKt.lazy(() -> new BleCallbacks.Gatt(this));

    /** Android 12 split Bluetooth into its own runtime permissions; before, scans needed location. */
    public static String[] requiredPermissions() {
        // Version code S is API level 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public BluetoothGattCharacteristic findCharacteristic(String address, long id) {
        return (BluetoothGattCharacteristic) findAttribute(address, id, false);
    }

    public BluetoothGattDescriptor findDescriptor(String address, long id) {
        return (BluetoothGattDescriptor) findAttribute(address, id, true);
    }

    /** Looks through the discovered services of the address's GATT handle for the id. */
    private Object findAttribute(String address, long id, boolean descriptor) {
        // Needs a handle stored for the address in gatts, and services already discovered, before
        // any id can match.
        for (BluetoothGattService service : gatts.get(address).getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // A characteristic search returns the first characteristic whose hash equals the
                // id; a descriptor search walks every descriptor of every characteristic. The int
                // hash widens to long with its sign kept, so id -5 matches hash -5.
                if (!descriptor && characteristic.hashCode() == id) return characteristic;
                for (BluetoothGattDescriptor gattDescriptor : characteristic.getDescriptors()) {
                    if (descriptor && gattDescriptor.hashCode() == id) return gattDescriptor;
                }
            }
        }
        // An id absent from every discovered service throws IllegalArgumentException; it never
        // returns null.
        throw new IllegalArgumentException("No GATT attribute " + id + " on " + address);
    }

    /** The devices connected to this app over GATT, remembered so that connect finds them. */
    public List<PeripheralInfo> retrieveConnectedDevices() {
        List<PeripheralInfo> peripherals = new ArrayList<>();
        for (BluetoothDevice device : context.getSystemService(BluetoothManager.class).getConnectedDevices(BluetoothProfile.GATT)) {
            devices.put(device.getAddress(), device);
            peripherals.add(BleMappers.toPeripheral(device));
        }
        return peripherals;
    }

    /** Whether a scan is running. */
    public boolean queryStatus() {
        return discovering;
    }

    /** Completes authorize: true when every requested permission was granted. */
    @Override public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback callback = authorizeCallback;
        // Returns false for another request code, or when no authorize is pending, so that the
        // result is left for other listeners.
        if (requestCode != PERMISSION_REQUEST || callback == null) {
            return false;
        }
        // Cleared before the callback runs, so a second result for the same request settles
        // authorize only once.
        authorizeCallback = null;
        // An empty grant array counts as denied; otherwise every entry must be granted, so
        // {GRANTED, DENIED} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
        return true;
    }

    public void emit(String name, Object... arguments) {
        // Events are dropped while no engine is attached, because listener is null then.
        if (listener != null) {
            listener.onEvent(new BleEvent(name, ResultMapper.listOf(arguments)));
        }
    }

    /** A status other than GATT_SUCCESS (0) fails the call; a call nobody waits for is skipped. */
    public static void complete(ResultCallback callback, int status, Object value) {
        if (callback != null) {
            // On success the value itself is passed; on failure a kotlin Result.Failure wraps an
            // IllegalStateException naming the status, so status 8 gives "GATT status 8".
            callback.onResult(status == BluetoothGatt.GATT_SUCCESS ? value : new Result.Failure(new IllegalStateException("GATT status " + status)));
        }
    }

    public static ResultCallback take(Map<String, Map<Long, ResultCallback>> callbacks, String address, Object attribute) {
        // Widens the attribute's hash code to long to match the keys, and removes the entry so
        // that each waiting call completes once.
        Map<Long, ResultCallback> byId = callbacks.get(address);
        return byId == null ? null : byId.remove((long) attribute.hashCode());
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String address = gatt.getDevice().getAddress();
        // A connect succeeds or fails according to the status of the STATE_CONNECTED report.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            complete(connectCallbacks.remove(address), status, Unit.INSTANCE);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A connect still waiting failed; the handle is done with either way.
            gatt.close();
            // Once the handle is forgotten, findAttribute for this address fails until a new
            // handle is stored.
            gatts.remove(address);
            ResultCallback connect = connectCallbacks.remove(address);
            if (connect != null) {
                connect.onResult(new Result.Failure(new IllegalStateException("Disconnected, GATT status " + status)));
            }
            // A waiting disconnect always succeeds, whatever status the stack reported.
            complete(disconnectCallbacks.remove(address), BluetoothGatt.GATT_SUCCESS, Unit.INSTANCE);
        }
        // Any state other than connected, including intermediate ones, is emitted as false, like a
        // disconnect.
        emit("connectionStateChanged", BleMappers.toPeripheral(gatt.getDevice()), newState == BluetoothProfile.STATE_CONNECTED);
    }
}
