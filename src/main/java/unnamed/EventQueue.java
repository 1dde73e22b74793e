/*
 * Buffers player events until a ResultSink is set; each dispatch forwards the backlog in insertion
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Player events waiting for their receiver: dispatch hands every queued event to the delegate, in
 * order, and empties the queue; without a delegate the events wait.
 */
public final class EventQueue {
    public final List<Object> events = new ArrayList<>();
    public ResultSink delegate;

    public void dispatch() {
        if (delegate == null) {
            return;
        }
        for (Object event : events) {
            delegate.send(event);
        }
        // Cleared only after every send, so an exception from the delegate leaves all events, even
        // those already sent, queued.
        events.clear();
    }
}
