/*
 * Base for system-bar appearance: holds the target window and leaves switching light bars on and
 * off to subclasses.
 */
package unnamed;

import android.view.Window;

/**
 * Sets the appearance of one window's system bars.
 */
public abstract class WindowController {
    public final Window window;

    public WindowController(Window window) {
        this.window = window;
    }

    public abstract void setLightNavigationBars(boolean light);

    public abstract void setLightStatusBars(boolean light);
}
