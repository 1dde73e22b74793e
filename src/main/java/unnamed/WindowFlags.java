/*
 * Each method passes the caller's value as the appearance and one bar's bit as the mask, so only
 * that bar's light flag changes and the window's other appearance bits stay as they are.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Sets a window's WindowInsetsController appearance bits: 8 light status bars, 16 light
 * navigation bars. The value given holds the bit when it is to be set, else 0.
 */
public final class WindowFlags {
    /**
     * Private, so the class is used only through its static methods.
     */
    private WindowFlags() {
    }

    public static void setLightNavigationBars(Window window, int value) {
        window.getInsetsController().setSystemBarsAppearance(value, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(Window window, int value) {
        window.getInsetsController().setSystemBarsAppearance(value, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
