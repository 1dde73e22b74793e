/*
 * Appends descriptors to one shared synchronized list, which keeps registration order. Code that
 * iterates over the list must hold its lock in a synchronized block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The field descriptors the encoders register as their classes load, in order. A descriptor
 * maps each attribute type to its attribute.
 */
public final class Registry {
    public static final List<Map> descriptors = Collections.synchronizedList(new ArrayList<>());

    private Registry() {
    }

    public static void register(Map descriptor) {
        descriptors.add(descriptor);
    }
}
