package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowFlagsController extends WindowController {

  @Override
  public void setActive(boolean active) {
    // Passes 16 when active and 0 otherwise.
    WindowFlags.setActiveFlags(this.window, active ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0);
  }

  @Override
  public void setSecure(boolean secure) {
    // Passes 8 when secure and 0 otherwise.
    WindowFlags.setSecureFlags(this.window, secure ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0);
  }

  public WindowFlagsController(Window window) {
    super(window);
  }
}
