/*
 * Tests the deferred-component channel of a running MainActivity, along with the SchedulerFactory
 * constants. Those cover the scheduling config, resolving components from a Container, key-pair
 * generators, camcorder profiles and elapsedNanos. Channel calls go through the engine messenger
 * as Dart would send them.
 */
package unnamed;

import static org.junit.Assert.*;

import android.media.CamcorderProfile;

import com.solsavel.ukit.MainActivity;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.EnumSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.BiFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;

@RunWith(RobolectricTestRunner.class)
public class SchedulerFactoryTest {
    @Test
    public void deferredComponentChannel() {
        EngineMessenger dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.messenger;
        // result() gives the reply value, or throws PluginException for an error reply, as the
        // assertThrows below rely on.
        BiFunction<String, Map<String, Object>, Object> call = (method, args) -> dart.callMethod("flutter/deferredcomponent", method, args).result();
        Map<String, Object> maps = Map.of("loadingUnitId", 2, "componentName", "maps"), chat = Map.of("loadingUnitId", 3, "componentName", "chat");
        call.apply("installDeferredComponent", maps);
        call.apply("installDeferredComponent", chat);
        // Uninstalling maps must leave chat installed, so state is kept per component.
        call.apply("uninstallDeferredComponent", maps);
        // A component that was installed and then uninstalled reports "unknown".
        assertEquals("unknown", call.apply("getDeferredComponentInstallState", maps));
        assertEquals("installed", call.apply("getDeferredComponentInstallState", chat));
        // Install needs both loadingUnitId and componentName; leaving out either gives an error
        // reply.
        assertThrows(PluginException.class, () -> call.apply("installDeferredComponent", Map.of("loadingUnitId", 4)));
        assertThrows(PluginException.class, () -> call.apply("installDeferredComponent", Map.of("componentName", "x")));
    }

    @Test
    public void configResolversAndProviders() throws Exception {
        SchedulerFactory factory = SchedulerFactory.TYPE_MAIN;
        Map<?, ?> config = ((SchedulerConfig) factory.get()).values;
        assertEquals(3, config.size());
        // DEFAULT waits 30000 ms and HIGHEST 1000 ms, and VERY_LOW also needs an unmetered network
        // and an idle device.
        assertEquals(30000L, ((PrioritySchedule) config.get(Priority.DEFAULT)).delta);
        assertEquals(1000L, ((PrioritySchedule) config.get(Priority.HIGHEST)).delta);
        assertEquals(EnumSet.of(WorkCondition.NETWORK_UNMETERED, WorkCondition.DEVICE_IDLE), ((PrioritySchedule) config.get(Priority.VERY_LOW)).flags);

        Container container = new Container();
        ContributorType first = new ContributorType() { }, second = new ContributorType() { };
        DeferredComponentHandler handler = new DeferredComponentHandler(7, null);
        // The set holds two plain contributors and one DeferredComponentHandler; TYPE_THIRD must
        // collect just the two, and TYPE_MAIN just the handler.
        container.components.addAll(Set.of(first, handler, second));
        assertEquals(Set.of(first, second), ((NameResolver) SchedulerFactory.TYPE_THIRD.resolve(container)).contributors);
        assertSame(handler, ((SingleResolver) factory.resolve(container)).component);

        // The algorithm name goes to the platform's KeyPairGenerator lookup, so an unknown name
        // throws NoSuchAlgorithmException.
        assertEquals("EC", ((KeyPairGenerator) factory.getKeyPairGenerator("EC", null)).getAlgorithm());
        assertThrows(NoSuchAlgorithmException.class, () -> factory.getKeyPairGenerator("NoSuchKind", null));
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 4000, 30, 640, 480, 3, 96000, 44100, 2);
        // The profile is registered for camera 0, quality 1; getProfile returns that same object,
        // while camera 1 has none.
        ShadowCamcorderProfile.addProfile(0, 1, profile);
        assertSame(profile, factory.getProfile(0, 1));
        assertFalse(factory.hasProfile(1, 1));
        // elapsedNanos on TYPE_MAIN throws NoSuchElementException.
        assertThrows(NoSuchElementException.class, factory::elapsedNanos);
    }
}
