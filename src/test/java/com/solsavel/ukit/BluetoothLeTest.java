/*
 * Drives the Bluetooth LE channels end to end through the activity's engine messenger, while
 * Robolectric shadows emulate the adapter, the scanner and the GATT connections. Each test sends a
 * message on a "ukit/ble/<operation>" channel, idles the main looper so posted callbacks run, and
 * reads the list reply. Events pushed to Dart are read from the messenger's record of calls on the
 * events channel. Operations that finish from a platform callback go through send, and are checked
 * only after that callback is simulated.
 */
package com.solsavel.ukit;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattDescriptor.PERMISSION_READ;
import static android.bluetooth.BluetoothGattDescriptor.PERMISSION_WRITE;
import static android.bluetooth.BluetoothProfile.STATE_CONNECTED;
import static android.bluetooth.BluetoothProfile.STATE_DISCONNECTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import unnamed.AdapterState;
import unnamed.EngineMessenger;
import unnamed.GattCharacteristicInfo;
import unnamed.GattServiceInfo;
import unnamed.GattWriteType;
import unnamed.MethodCall;
import unnamed.PeripheralInfo;

/** The Bluetooth operation channels, called as the Dart side calls them; the radio is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    /**
     * The reply for an operation that succeeds with no value is a one-element list holding null.
     */
    private static final List<Object> DONE = Collections.singletonList(null);
    private MainActivity activity;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Without the LE system feature, the activity would not see BLE support when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        // The adapter is switched on so getState can answer ON once permissions are granted.
        shadowOf(adapter).setEnabled(true);
    }

    private void grant() {
        // Grants both runtime permissions at once; several tests call this before any operation
        // that needs the radio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
    }

    private EngineMessenger.DartReply send(String operation, Object... arguments) {
        // Each operation has its own channel, and the varargs become the positional argument list.
        return activity.engine.messenger.sendMessage("ukit/ble/" + operation, Arrays.asList(arguments));
    }

    /** Sends, lets the posted callbacks run and returns the reply: [value] or [code, message, details]. */
    private List<?> call(String operation, Object... arguments) {
        EngineMessenger.DartReply reply = send(operation, arguments);
        // Runs every callback posted to the main thread so the reply is complete before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (List<?>) reply.message();
    }

    private List<MethodCall> events() {
        return activity.engine.messenger.sentCalls("ukit/ble/events");
    }

    @Test
    public void stateFollowsPermissionsAndAuthorizeCompletesFromTheirResult() {
        // Without the scan and connect permissions the reported state is UNAUTHORIZED, even though
        // the adapter is on.
        assertEquals(AdapterState.UNAUTHORIZED, call("getState").get(0));
        EngineMessenger.DartReply authorize = send("authorize");
        // authorize stays unanswered while the permission request is open.
        assertFalse(authorize.received);
        assertEquals(BLUETOOTH_SCAN, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grant();
        // Request code 0 and grant results of 0, which equals PackageManager.PERMISSION_GRANTED,
        // mimic the system dialog returning.
        activity.onRequestPermissionsResult(0, new String[]{BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, new int[]{0, 0});
        // No looper idle is used here, so the reply must be delivered within
        // onRequestPermissionsResult itself.
        assertEquals(Collections.singletonList(true), authorize.message());
        assertEquals(AdapterState.ON, call("getState").get(0));
    }

    @Test
    public void discoverySendsScanResultsToFlutter() {
        grant();
        // One advertising structure: the complete list of 16-bit service UUIDs, 0x180D.
        ScanRecord record = ScanRecord.parseFromBytes(new byte[]{3, 3, 0x0D, 0x18});
        // Both devices advertise the same record, so both match the 0x180D service filter.
        for (String address : new String[]{ADDRESS, "AA:BB:CC:DD:EE:02"}) {
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address), record, -40, 0));
        }
        // The filter is given in full 128-bit form, with 0x180D placed in the Bluetooth base UUID.
        assertEquals(DONE, call("startDiscovery", Collections.singletonList("0000180d-0000-1000-8000-00805f9b34fb")));
        assertEquals(Collections.singletonList(true), call("queryStatus"));
        // Exactly one discovered event is expected per scan result, so 2 results give 2 events.
        assertEquals(2, events().size());
        // The scan order is not asserted, so the addresses are collected into a set.
        java.util.Set<String> found = new java.util.HashSet<>();
        for (MethodCall event : events()) {
            assertEquals("discovered", event.method);
            found.add(((PeripheralInfo) ((List<?>) event.arguments).get(0)).address);
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(ADDRESS, "AA:BB:CC:DD:EE:02")), found);
        assertEquals(DONE, call("stopDiscovery"));
        assertEquals(Collections.singletonList(false), call("queryStatus"));
    }

    @Test
    public void gattOperationsCompleteFromTheirCallbacks() {
        grant();
        // Order matters: connecting an address that has not yet been fetched with getPeripheral
        // answers with the error code IllegalArgumentException.
        assertEquals("IllegalArgumentException", call("connect", ADDRESS).get(0));
        assertEquals(ADDRESS, ((PeripheralInfo) call("getPeripheral", ADDRESS).get(0)).address);
        // This reply stays pending until the simulated connection change below.
        EngineMessenger.DartReply connect = send("connect", ADDRESS);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        // This is the GATT client that the connect call opened on the shadowed device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
            PROPERTY_READ | PROPERTY_WRITE | PROPERTY_NOTIFY, PERMISSION_READ | PERMISSION_WRITE);
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(UUID.randomUUID(), PERMISSION_READ | PERMISSION_WRITE);
        characteristic.addDescriptor(descriptor);
        service.addCharacteristic(characteristic);
        // Preset values give the later reads known bytes to compare against.
        characteristic.setValue(new byte[]{1, 2});
        descriptor.setValue(new byte[]{3});
        shadowOf(gatt).addDiscoverableService(service);
        // Without this, the shadow would refuse to turn on notification for the characteristic.
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DONE, connect.message());
        // The first event carries [peripheral, connected], and connected is true here.
        List<?> connected = (List<?>) events().get(0).arguments;
        assertEquals(ADDRESS, ((PeripheralInfo) connected.get(0)).address);
        assertEquals(true, connected.get(1));

        // The discovery reply wraps the service list as its single value.
        GattServiceInfo serviceInfo = (GattServiceInfo) ((List<?>) call("discoverServices", ADDRESS).get(0)).get(0);
        GattCharacteristicInfo characteristicInfo = serviceInfo.characteristics.get(0);
        // Later calls address the characteristic and the descriptor by these numeric ids, not by
        // their UUIDs.
        long id = characteristicInfo.id, descriptorId = characteristicInfo.descriptors.get(0).id;
        assertEquals(characteristic.getUuid().toString(), characteristicInfo.uuid);
        // The requested MTU of 185 is echoed back as the reply value.
        assertEquals(Collections.singletonList(185L), call("requestMTU", ADDRESS, 185L));
        assertEquals(Collections.singletonList(-50L), call("readRSSI", ADDRESS));
        assertArrayEquals(new byte[]{1, 2}, (byte[]) call("readCharacteristic", ADDRESS, id).get(0));
        // Each write type sends its own ordinal as a single byte, so each write can be told apart
        // in getLatestWrittenBytes.
        for (GattWriteType type : GattWriteType.values()) {
            assertEquals(DONE, call("writeCharacteristic", ADDRESS, id, new byte[]{(byte) type.ordinal()}, type));
            assertArrayEquals(new byte[]{(byte) type.ordinal()}, shadowOf(gatt).getLatestWrittenBytes());
        }
        assertEquals(DONE, call("setCharacteristicNotifyState", ADDRESS, id, true));
        // The notification is injected through the callback the shadow holds, then the looper is
        // idled so the posted event reaches Dart.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, new byte[]{9});
        shadowOf(Looper.getMainLooper()).idle();
        MethodCall notified = events().get(1);
        assertEquals("characteristicNotified", notified.method);
        // A notification event carries the characteristic's id at index 1.
        assertEquals(id, ((List<?>) notified.arguments).get(1));
        assertArrayEquals(new byte[]{3}, (byte[]) call("readDescriptor", ADDRESS, descriptorId).get(0));
        assertEquals(DONE, call("writeDescriptor", ADDRESS, descriptorId, new byte[]{4}));
        assertArrayEquals(new byte[]{4}, shadowOf(gatt).getLatestWrittenBytes());

        // disconnect completes only when the disconnected state arrives.
        EngineMessenger.DartReply disconnect = send("disconnect", ADDRESS);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DONE, disconnect.message());
        // After disconnecting, the address is unknown again, so readRSSI fails just as connect did
        // before getPeripheral.
        assertEquals("IllegalArgumentException", call("readRSSI", ADDRESS).get(0));
    }
}
