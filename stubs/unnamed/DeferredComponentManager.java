// Stand-in for the Flutter engine's deferred component manager, whose Play Store split install
// cannot run here: it installs and uninstalls components by name and tells their install state.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class DeferredComponentManager {
    public final Set<String> installed = new HashSet<>();

    /** No manifest maps loading units to component names here, so the name is required. */
    public void installDeferredComponent(int loadingUnitId, String componentName) {
        if (componentName == null) {
            throw new IllegalArgumentException("No component name for loading unit " + loadingUnitId);
        }
        // The component is marked installed at once, with no split install download and no loading
        // unit load.
        installed.add(componentName);
    }

    public String getDeferredComponentInstallState(int loadingUnitId, String componentName) {
        return installed.contains(componentName) ? "installed" : "unknown";
    }

    public void uninstallDeferredComponent(int loadingUnitId, String componentName) {
        installed.remove(componentName);
    }
}
