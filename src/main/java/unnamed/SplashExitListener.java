/*
 * Animates nothing on exit: the platform hands over the splash view, and removing it in the
 * callback ends the splash.
 */
package unnamed;

import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * Removes the splash screen view as soon as its exit starts, so the Flutter view shows at once.
 */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public void onSplashScreenExit(SplashScreenView view) {
        view.remove();
    }
}
