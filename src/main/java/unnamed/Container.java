package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A session that keeps the listeners added to it.
 */
public class Container implements Session {
    public final List<Listener> items = new ArrayList<>();
}
