/*
 * Window controller whose light-bar setters turn a boolean into the platform appearance flag, or
 * 0, and pass it with the window held by WindowController to WindowFlags.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowFlagsController extends WindowController {

  @Override
  public void setLightNavigationBars(boolean light) {
    // Passes 16 when light and 0 otherwise.
    WindowFlags.setLightNavigationBars(this.window, light ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0);
  }

  @Override
  public void setLightStatusBars(boolean light) {
    // Passes 8 when light and 0 otherwise.
    WindowFlags.setLightStatusBars(this.window, light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0);
  }

  public WindowFlagsController(Window window) {
    super(window);
  }
}
