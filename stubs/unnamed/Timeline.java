// Stand-in for the media player engine's timeline, which cannot run here: the windows of the
// media being played, each live or not and dynamic or not.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Timeline {
    public final List<Window> windows = new ArrayList<>();

    public boolean isEmpty() {
        return windows.isEmpty();
    }

    /** Copies the window at index into the given one and returns it. */
    public Window getWindow(int index, Window window, long defaultPositionProjectionUs) {
        // Only live and isDynamic are copied; the projection argument is ignored.
        Window source = windows.get(index);
        window.live = source.live;
        window.isDynamic = source.isDynamic;
        return window;
    }

    public static final class Window {
        public boolean live;
        public boolean isDynamic;

        public boolean isLive() {
            return live;
        }
    }
}
