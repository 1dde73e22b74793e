/*
 * Runs one Bluetooth LE request against the BleManager in state, picking the branch by the
 * operation index fixed at construction. Synchronous branches build a reply list with ResultMapper
 * and send it to the sink before returning. Callback branches wrap the sink in a ResultCallback,
 * start the GATT request, and park the callback in a BleManager map keyed by address (and by
 * attribute id for reads and writes) to be completed later. Most GATT branches need a handle in
 * gatts, which the connect branch creates from a device the lookup branch stored.
 */
package unnamed;

import android.app.ActivityOptions;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Result;

/**
 * Dispatches one host call to the BLE manager, selected by the operation index.
 */
public final class GattOperation implements OperationHandler {
    /**
     * Branch selector for invoke: 0 to 16 each have their own case, and any other value, negative
     * ones included, falls to the descriptor-read default.
     */
    public final int operation;
    /**
     * Every branch casts this to BleManager. Where the cast sits outside the try, as in the
     * callback branches, a ClassCastException leaves invoke; where it sits inside, as in the
     * adapter-state branch, it becomes an error reply.
     */
    public final BleState state;

    public GattOperation(BleState bleState, int operationCode) {
        this.operation = operationCode;
        this.state = bleState;
    }

    /**
     * obj is the host's positional argument list; the adapter-state, permission, settings,
     * stop-scan, connected-devices and status branches never read it. The reply reaches resultSink
     * either before invoke returns or later through a ResultCallback.
     */
    @Override
    public final void invoke(Object obj, ResultSink resultSink) {
        switch (this.operation) {
            case 0: {
                // Write a descriptor value.
                obj.getClass();
                // The getClass calls only check for null: a null list or argument throws
                // NullPointerException before the try, so it leaves invoke instead of failing the
                // callback. Arguments are address, descriptor id and the bytes to write, in that
                // order.
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object idArg = arguments.get(1);
                idArg.getClass();
                Long id = (Long) idArg;
                long idValue = id;
                Object valueArg = arguments.get(2);
                valueArg.getClass();
                byte[] value = (byte[]) valueArg;
                // Failed in the catch below if anything throws, otherwise stored for the pending
                // write.
                ResultCallback resultCallback = new ResultCallback(resultSink, 3);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    // Handles are keyed by device address and only appear after the connect
                    // branch; an unknown address throws IllegalArgumentException, which the catch
                    // turns into a failure.
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // The descriptor is resolved by id within that address, only after the handle
                    // check passes.
                    BluetoothGattDescriptor descriptor = bleManager.findDescriptor(address, idValue);
                    boolean written = true;
                    // From API 33 the value goes into the call and the result is a status code;
                    // earlier versions need the value set on the descriptor object first and
                    // report a boolean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (gatt.writeDescriptor(descriptor, value) != BluetoothStatusCodes.SUCCESS) {
                            written = false;
                        }
                    } else {
                        descriptor.setValue(value);
                        written = gatt.writeDescriptor(descriptor);
                    }
                    // Both paths meet here so a write the stack refuses to start fails the
                    // callback and stores nothing.
                    if (!written) {
                        throw new IllegalStateException();
                    }
                    // Pending writes live in a two-level map, address to id to callback, with the
                    // inner map made on first use. For address A and id 7 this gives {A: {7:
                    // callback}}; a second write to id 7 before the first answers replaces the
                    // earlier callback.
                    LinkedHashMap callbacks = bleManager.descriptorWriteCallbacks;
                    Object callbacksById = callbacks.get(address);
                    if (callbacksById == null) {
                        callbacksById = new LinkedHashMap<>();
                        callbacks.put(address, callbacksById);
                    }
                    ((Map) callbacksById).put(id, resultCallback);
                } catch (Throwable th) {
                    // Any throwable, including the argument and state errors above, is reported
                    // through the callback, and no map entry exists in that case.
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 1: {
                // Report the adapter state.
                List reply;
                try {
                    BlePluginBase plugin = (BleManager) this.state;
                    Context context = plugin.context;
                    AdapterState adapterState;
                    // The labelled block lets the permission loop leave early with UNAUTHORIZED
                    // while adapterState stays assigned on every path.
                    resolve: {
                        // Checks run in order: no LE hardware gives UNSUPPORTED, then a missing
                        // permission gives UNAUTHORIZED, and only after both is the adapter
                        // queried.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                            String[] permissions = BleManager.requiredPermissions();
                            // Stops at the first permission not granted; the remaining ones are
                            // not checked.
                            for (String permission : permissions) {
                                if (PermissionUtils.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                                    adapterState = AdapterState.UNAUTHORIZED;
                                    break resolve;
                                }
                            }
                            // A null system service or adapter throws NullPointerException at
                            // getClass, which the catch turns into an error reply.
                            Object systemService = plugin.context.getSystemService(BluetoothManager.class);
                            systemService.getClass();
                            BluetoothAdapter adapter = ((BluetoothManager) systemService).getAdapter();
                            adapter.getClass();
                            // The platform's integer adapter state is mapped to the host-side
                            // enum.
                            adapterState = BleMappers.toAdapterState(adapter.getState());
                        } else {
                            adapterState = AdapterState.UNSUPPORTED;
                        }
                    }
                    reply = ResultMapper.wrapResult(adapterState);
                } catch (Throwable th) {
                    // A PluginException supplies its own code, message and details. Any other
                    // throwable is encoded as its simple class name, its toString, and one text
                    // holding the cause and the full stack trace.
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                // Sent synchronously, so the host gets either the state or the error before invoke
                // returns.
                resultSink.send(reply);
                return;
            }
            case 2: {
                // Request the runtime permissions.
                ResultCallback resultCallback = new ResultCallback(resultSink, 8);
                // The callback waits for the permission result; if the request throws, it fails at
                // once instead.
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    // Anything requireActivity or the request throws is caught and becomes a
                    // failure result rather than leaving invoke.
                    PermissionUtils.requestPermissions(bleManager.requireActivity(), BleManager.requiredPermissions(), BleManager.PERMISSION_REQUEST);
                    // Assigned only after the request call returns, and it is a single slot: a
                    // later request replaces a callback still waiting.
                    bleManager.authorizeCallback = resultCallback;
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 3: {
                // Open the app details settings screen.
                List reply;
                try {
                    BlePluginBase plugin = (BleManager) this.state;
                    plugin.getClass();
                    // The "package" URI carries this app's package name, so the settings screen
                    // opens on its own details page.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", plugin.requireActivity().getPackageName(), null));
                    Bundle options = ActivityOptions.makeBasic().toBundle();
                    plugin.requireActivity().startActivity(intent, options);
                    // Replies null as soon as startActivity returns; the reply does not wait for
                    // the user to leave the settings screen.
                    reply = ResultMapper.wrapResult(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            case 4: {
                // Start scanning for the given service UUIDs.
                obj.getClass();
                // The only argument is a list of UUID strings.
                Object uuidsArg = ((List) obj).get(0);
                uuidsArg.getClass();
                // Each string is parsed with ParcelUuid.fromString inside the try, so a malformed
                // entry fails the callback before any scan starts.
                List serviceUuids = (List) uuidsArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 0);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                Context context = bleManager.context;
                try {
                    ArrayList<ScanFilter> filters = new ArrayList<>();
                    // One service-UUID filter per string, in list order.
                    for (String uuid : (List<String>) serviceUuids) {
                        ParcelUuid parcelUuid = ParcelUuid.fromString(uuid);
                        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(parcelUuid).build();
                        filter.getClass();
                        filters.add(filter);
                    }
                    // Low-latency mode scans with the highest duty cycle.
                    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                    Object systemService = context.getSystemService(BluetoothManager.class);
                    systemService.getClass();
                    BluetoothAdapter adapter = ((BluetoothManager) systemService).getAdapter();
                    adapter.getClass();
                    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                    scanner.getClass();
                    // The scan callback comes from the shared holder so the stop branch can pass
                    // the same object; stopScan needs the callback that started the scan.
                    scanner.startScan(filters, settings, bleManager.scanCallback.getValue());
                    Executor executor = PermissionUtils.getMainExecutor(context);
                    executor.getClass();
                    // Posted to the main executor only after startScan returned without throwing.
                    executor.execute(new Task(13, bleManager));
                    // Stored last, so an earlier discovery callback is replaced only when the
                    // start succeeded.
                    bleManager.discoveryCallback = resultCallback;
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 5: {
                // Stop scanning.
                List reply;
                try {
                    BleManager bleManager = (BleManager) this.state;
                    Object systemService = bleManager.context.getSystemService(BluetoothManager.class);
                    systemService.getClass();
                    BluetoothAdapter adapter = ((BluetoothManager) systemService).getAdapter();
                    adapter.getClass();
                    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                    scanner.getClass();
                    // Same callback object that the scan branch started with.
                    scanner.stopScan(bleManager.scanCallback.getValue());
                    // Cleared only after stopScan returns; if it throws, discovering keeps its
                    // value and an error is sent instead.
                    bleManager.discovering = false;
                    reply = ResultMapper.wrapResult(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            case 6: {
                // Look up a remote device by address and remember it.
                obj.getClass();
                // The only argument is the device address string.
                Object addressArg = ((List) obj).get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                List reply;
                try {
                    BleManager bleManager = (BleManager) this.state;
                    bleManager.getClass();
                    Object systemService = bleManager.context.getSystemService(BluetoothManager.class);
                    systemService.getClass();
                    BluetoothAdapter adapter = ((BluetoothManager) systemService).getAdapter();
                    adapter.getClass();
                    // getRemoteDevice throws IllegalArgumentException for a malformed address,
                    // which becomes an error reply.
                    BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
                    remoteDevice.getClass();
                    PeripheralInfo peripheral = BleMappers.toPeripheral(remoteDevice);
                    // Stored under the mapped peripheral's address, the key the connect branch
                    // looks up.
                    bleManager.devices.put(peripheral.address, remoteDevice);
                    reply = ResultMapper.wrapResult(peripheral);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            case 7: {
                List reply;
                try {
                    // Replies with whatever retrieveConnectedDevices returns, using the same error
                    // encoding as the adapter-state branch.
                    reply = ResultMapper.wrapResult(((BleManager) this.state).retrieveConnectedDevices());
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            case 8: {
                // Connect to a known device over LE.
                obj.getClass();
                Object addressArg = ((List) obj).get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 5);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    // Only devices stored by the lookup branch can be connected; an unknown
                    // address fails the callback before any connection starts.
                    BluetoothDevice device = bleManager.devices.get(address);
                    if (device == null) {
                        throw new IllegalArgumentException();
                    }
                    // autoConnect is false and the connection is made over LE. The
                    // handle is stored before the connection completes. An earlier handle for the
                    // address is closed, not left open; the callback below replaces any earlier one.
                    BluetoothGatt earlier = bleManager.gatts.put(address, device.connectGatt(bleManager.context, false, bleManager.gattCallback.getValue(), BluetoothDevice.TRANSPORT_LE));
                    if (earlier != null) {
                        earlier.close();
                    }
                    // One pending connect per address; a second connect to the same address
                    // replaces the waiting callback.
                    bleManager.connectCallbacks.put(address, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 9: {
                obj.getClass();
                Object addressArg = ((List) obj).get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 10);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    // Disconnecting needs an existing handle; the handle stays in gatts here and
                    // is neither removed nor closed.
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // disconnect returns nothing, so unlike the other GATT branches there is no
                    // refusal check before the callback is stored.
                    gatt.disconnect();
                    bleManager.disconnectCallbacks.put(address, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 10: {
                List reply;
                try {
                    // Replies with queryStatus's value, with the same error encoding as the
                    // adapter-state branch.
                    reply = ResultMapper.wrapResult(((BleManager) this.state).queryStatus());
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            case 11: {
                obj.getClass();
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object mtuArg = arguments.get(1);
                mtuArg.getClass();
                // The host sends a long; the (int) cast below keeps only the low 32 bits, so
                // 4294967296 becomes 0 and 4294967553 becomes 257.
                long mtu = (Long) mtuArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 1);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // A false return means the request was not started, reported as
                    // IllegalStateException.
                    if (!gatt.requestMtu((int) mtu)) {
                        throw new IllegalStateException();
                    }
                    // One pending MTU request per address; a repeat replaces the waiting callback.
                    bleManager.mtuCallbacks.put(address, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 12: {
                obj.getClass();
                Object addressArg = ((List) obj).get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 2);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // Same start-then-store order: the callback is kept only if the RSSI read was
                    // started.
                    if (!gatt.readRemoteRssi()) {
                        throw new IllegalStateException();
                    }
                    bleManager.rssiCallbacks.put(address, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 13: {
                obj.getClass();
                Object addressArg = ((List) obj).get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 4);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // A false return from discoverServices is reported as IllegalStateException
                    // and nothing is stored.
                    if (!gatt.discoverServices()) {
                        throw new IllegalStateException();
                    }
                    // Keyed by address alone, so a second discovery on the same device replaces
                    // the waiting callback.
                    bleManager.discoverServicesCallbacks.put(address, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 14: {
                // Read a characteristic value.
                obj.getClass();
                // Arguments are address and characteristic id.
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object idArg = arguments.get(1);
                idArg.getClass();
                Long id = (Long) idArg;
                long idValue = id;
                ResultCallback resultCallback = new ResultCallback(resultSink, 9);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // The characteristic is resolved by id before the read starts; a false return
                    // is reported as IllegalStateException.
                    if (!gatt.readCharacteristic(bleManager.findCharacteristic(address, idValue))) {
                        throw new IllegalStateException();
                    }
                    // Same address-to-id nesting as descriptor writes, kept in a separate map so a
                    // read and a write on one id do not overwrite each other.
                    LinkedHashMap callbacks = bleManager.characteristicReadCallbacks;
                    Object callbacksById = callbacks.get(address);
                    if (callbacksById == null) {
                        callbacksById = new LinkedHashMap<>();
                        callbacks.put(address, callbacksById);
                    }
                    ((Map) callbacksById).put(id, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 15: {
                // Write a characteristic value with the requested write type.
                obj.getClass();
                // Arguments are address, characteristic id, bytes and a GattWriteType, in that
                // order.
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object idArg = arguments.get(1);
                idArg.getClass();
                Long id = (Long) idArg;
                long idValue = id;
                Object valueArg = arguments.get(2);
                valueArg.getClass();
                byte[] value = (byte[]) valueArg;
                Object typeArg = arguments.get(3);
                typeArg.getClass();
                // Only WITH_RESPONSE and WITHOUT_RESPONSE are handled; any other constant throws
                // UnsupportedWriteTypeException inside the try.
                GattWriteType writeType = (GattWriteType) typeArg;
                ResultCallback resultCallback = new ResultCallback(resultSink, 6);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    BluetoothGattCharacteristic characteristic = bleManager.findCharacteristic(address, idValue);
                    // WITH_RESPONSE keeps the platform default write type, which asks the device
                    // for a response.
                    int writeTypeValue = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
                    switch (writeType) {
                        case WITH_RESPONSE:
                            break;
                        case WITHOUT_RESPONSE:
                            writeTypeValue = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
                            break;
                        default:
                            throw new UnsupportedWriteTypeException();
                    }
                    boolean written = true;
                    // From API 33 value and write type go into the call and a status code comes
                    // back; otherwise a boolean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (gatt.writeCharacteristic(characteristic, value, writeTypeValue) != BluetoothStatusCodes.SUCCESS) {
                            written = false;
                        }
                    } else {
                        // Before API 33 the value and write type are set on the characteristic
                        // object itself before writing.
                        characteristic.setValue(value);
                        characteristic.setWriteType(writeTypeValue);
                        written = gatt.writeCharacteristic(characteristic);
                    }
                    if (!written) {
                        throw new IllegalStateException();
                    }
                    // Pending characteristic writes use their own address-to-id map, made per
                    // address on first use.
                    LinkedHashMap callbacks = bleManager.characteristicWriteCallbacks;
                    Object callbacksById = callbacks.get(address);
                    if (callbacksById == null) {
                        callbacksById = new LinkedHashMap<>();
                        callbacks.put(address, callbacksById);
                    }
                    ((Map) callbacksById).put(id, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
            case 16: {
                // Enable or disable characteristic notifications.
                obj.getClass();
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object idArg = arguments.get(1);
                idArg.getClass();
                long idValue = (Long) idArg;
                Object enableArg = arguments.get(2);
                enableArg.getClass();
                // Arguments are address, characteristic id and the enable flag.
                boolean enable = (Boolean) enableArg;
                List reply;
                try {
                    BleManager bleManager = (BleManager) this.state;
                    bleManager.getClass();
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // This call does not write the remote configuration descriptor; it needs no
                    // device round trip, so the branch replies at once.
                    if (!gatt.setCharacteristicNotification(bleManager.findCharacteristic(address, idValue), enable)) {
                        throw new IllegalStateException();
                    }
                    // Replies null on success, with the same error encoding as the adapter-state
                    // branch on failure.
                    reply = ResultMapper.wrapResult(null);
                } catch (Throwable th) {
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        reply = ResultMapper.wrapError(new Object[]{pluginException.code, pluginException.message, pluginException.details});
                    } else {
                        reply = ResultMapper.wrapError(new String[]{th.getClass().getSimpleName(), th.toString(), StringUtils.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                resultSink.send(reply);
                return;
            }
            default: {
                // Read a descriptor value.
                obj.getClass();
                // Arguments are address and descriptor id.
                List arguments = (List) obj;
                Object addressArg = arguments.get(0);
                addressArg.getClass();
                String address = (String) addressArg;
                Object idArg = arguments.get(1);
                idArg.getClass();
                Long id = (Long) idArg;
                long idValue = id;
                // Failed in the catch if the read cannot start, otherwise parked in the
                // descriptor-read map.
                ResultCallback resultCallback = new ResultCallback(resultSink, 7);
                BleManager bleManager = (BleManager) this.state;
                bleManager.getClass();
                try {
                    BluetoothGatt gatt = bleManager.gatts.get(address);
                    if (gatt == null) {
                        throw new IllegalArgumentException();
                    }
                    // findDescriptor runs only after the handle check; a false return from
                    // readDescriptor is reported as IllegalStateException.
                    if (!gatt.readDescriptor(bleManager.findDescriptor(address, idValue))) {
                        throw new IllegalStateException();
                    }
                    // Pending descriptor reads use their own address-to-id map, separate from
                    // descriptor writes.
                    LinkedHashMap callbacks = bleManager.descriptorReadCallbacks;
                    Object callbacksById = callbacks.get(address);
                    if (callbacksById == null) {
                        callbacksById = new LinkedHashMap<>();
                        callbacks.put(address, callbacksById);
                    }
                    ((Map) callbacksById).put(id, resultCallback);
                } catch (Throwable th) {
                    resultCallback.onResult(new Result.Failure(th));
                }
                return;
            }
        }
    }
}
