/*
 * Describes one characteristic found by discovery, with its descriptors; the long id addresses it
 * later and uuid is kept as text.
 */
package unnamed;

import java.util.List;

/**
 * A discovered characteristic: the id names it in later calls; properties are Android's bits.
 */
public final class GattCharacteristicInfo {
    public final long id;
    public final String uuid;
    public final int properties;
    public final List<GattDescriptorInfo> descriptors;

    public GattCharacteristicInfo(long id, String uuid, int properties, List<GattDescriptorInfo> descriptors) {
        this.id = id;
        this.uuid = uuid;
        this.properties = properties;
        this.descriptors = descriptors;
    }
}
