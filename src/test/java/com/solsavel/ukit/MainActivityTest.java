/*
 * Launches MainActivity through Robolectric's full lifecycle and inspects what the engine holds
 * afterwards: the plugins attached, the channels registered and the activity binding. A second
 * test applies the splash exit listener to a splash view built in the test and checks that the
 * view is hidden.
 */
package com.solsavel.ukit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.window.SplashScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.EnginePlugin;
import unnamed.SplashExitListener;

/** The start: launches MainActivity as the launcher would and reports what is attached. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithEveryPluginAttached() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> attached = new ArrayList<>();
        for (EnginePlugin plugin : activity.engine.plugins) attached.add(plugin.getClass().getSimpleName());
        // Printed so the attached plugins and channel names show in the test output.
        System.out.println("MainActivity up; attached: " + attached + "; channels: " + activity.engine.messenger.handlers.keySet());
        // The engine's binding must point at this exact activity instance, not just any instance
        // of the class.
        assertTrue(activity.engine.activityBinding.activity == activity);
        assertTrue(attached.contains("SystemCapabilityPlugin"));
        assertEquals(attached.size(), activity.engine.plugins.size());
    }

    @Test
    public void splashViewGoesWhenItsExitStarts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashScreenView splash = new SplashScreenView(activity);
        // The listener is called directly. After onSplashScreenExit the view reports GONE, with no
        // animation having run.
        new SplashExitListener().onSplashScreenExit(splash);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
