/*
 * Maps an orientation code to a helper: 0 and 1 each return a new ViewportHelper, and any other
 * value logs a warning and returns null.
 */
package unnamed;

public final class ViewportHelper {
    public static Target cachedTarget;

    public static ViewportHelper forOrientation(Viewport viewport, int orientation) {
        switch(orientation) {
            case 0:
                return new ViewportHelper(viewport);
            case 1:
                return new ViewportHelper(viewport);
            default:
                Logger.logWarning("invalid orientation");
                return null;
        }
    }

    public ViewportHelper(Viewport viewport) {
    }
}
