package unnamed;

import java.util.List;

/**
 * Something the Bluetooth stack reported on its own: the event's name and its arguments.
 */
public final class BleEvent {
    public final String name;
    public final List<Object> arguments;

    public BleEvent(String name, List<Object> arguments) {
        this.name = name;
        this.arguments = arguments;
    }
}
