/*
 * The top of a discovery result: each service holds characteristics, which hold descriptors, each
 * level with an id and uuid.
 */
package unnamed;

import java.util.List;

/**
 * A discovered GATT service with its characteristics.
 */
public final class GattServiceInfo {
    public final long id;
    public final String uuid;
    public final List<GattCharacteristicInfo> characteristics;

    public GattServiceInfo(long id, String uuid, List<GattCharacteristicInfo> characteristics) {
        this.id = id;
        this.uuid = uuid;
        this.characteristics = characteristics;
    }
}
