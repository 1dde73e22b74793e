/*
 * Calls the ukit/system_capability channel of a running MainActivity as Dart would, with
 * Robolectric shadows standing in for the package manager, app ops and storage stats. It checks
 * the replies and the activities each call starts. call() turns name/value pairs into an argument
 * map and waits for the asynchronous reply by idling the main looper. errorCode() turns an error
 * reply into its code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.solsavel.ukit.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SystemCapabilityPluginTest {
    private static final String CHANNEL = "ukit/system_capability";
    private Application app;
    private EngineMessenger dart;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // A fresh MainActivity per test means its engine registers the plugin anew, and each
        // test's messenger goes to that engine.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.messenger;
    }

    private Object call(String method, Object... args) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments alternate name and value, so call("launchApp", "appId", "x") builds {appId=x}.
        for (int i = 0; i < args.length; i += 2) arguments.put((String) args[i], args[i + 1]);
        EngineMessenger.DartReply reply = dart.callMethod(CHANNEL, method, arguments);
        // The reply may come on a background thread and then the main looper. Each of up to 100
        // rounds runs 20 ms of looper time and then sleeps 10 ms, roughly a 3-second wait.
        for (int i = 0; i < 100 && !reply.received; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // result() is read even if no reply came within the rounds.
        return reply.result();
    }

    private String errorCode(String method, Object... args) {
        try {
            call(method, args);
        } catch (PluginException e) {
            // Only PluginException is caught, so other exceptions, like the
            // UnsupportedOperationException for unknown methods, pass through.
            return e.code;
        }
        // A call that succeeds is a test failure here.
        throw new AssertionError("no error reply for " + method);
    }

    private void installLauncherApp(String packageName, String... activities) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version is "1." plus the activity count, so two activities give "1.2".
        info.versionName = "1." + activities.length;
        shadowOf(app.getPackageManager()).installPackage(info);
        for (String activity : activities) {
            ComponentName component = new ComponentName(packageName, activity);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            // Each activity gets a MAIN/LAUNCHER filter, so it counts as a launchable entry point.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    @Test
    public void answersDeviceQueries() {
        assertTrue(((List<?>) call("getSystemCapabilities")).contains("launch_app"));
        Map<?, ?> info = (Map<?, ?>) call("getSystemInfo");
        assertEquals("Android", info.get("os"));
        assertEquals(Runtime.getRuntime().availableProcessors(), info.get("logicalCores"));
        Map<?, ?> disk = (Map<?, ?>) call("getDiskUsage");
        // Total bytes must be at least the available bytes, and the figures cover the app's own
        // volume.
        assertTrue((Long) disk.get("totalBytes") >= (Long) disk.get("availableBytes"));
        assertEquals("app_volume", disk.get("scope"));
        assertTrue(((Map<?, ?>) call("getMemoryUsage")).containsKey("availableBytes"));
        try {
            // An unknown method must surface as UnsupportedOperationException, not as an error
            // reply.
            call("noSuchMethod");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void listsAndLaunchesApps() {
        installLauncherApp("org.example.one", "org.example.one.Main", "org.example.one.Second");
        installLauncherApp("org.example.two", "org.example.two.Main");
        List<?> apps = (List<?>) call("getAvailableApps");
        int one = 0, two = 0;
        for (Object app : apps) {
            Object id = ((Map<?, ?>) app).get("id");
            if ("org.example.one".equals(id)) one++;
            if ("org.example.two".equals(id)) two++;
        }
        // Package one has two launcher activities but appears once, so the list has one entry per
        // package.
        assertEquals(1, one);
        assertEquals(1, two);

        assertEquals(true, ((Map<?, ?>) call("launchApp", "appId", "org.example.two")).get("requested"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Launching by package starts that package's launcher activity.
        assertEquals(new ComponentName("org.example.two", "org.example.two.Main"), started.getComponent());
        assertEquals("app_missing", errorCode("launchApp", "appId", "org.example.none"));
    }

    @Test
    public void opensOnlyWebUrlsAndSettings() {
        call("openUrl", "url", "https://example.org/page");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/page"), started.getData());
        assertEquals("invalid_url", errorCode("openUrl", "url", "ftp://x.org"));
        // A non-web scheme and a missing url both give invalid_url.
        assertEquals("invalid_url", errorCode("openUrl"));
        // Neither rejected call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        call("openUsageAccessSettings");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        call("openStorageSettings");
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void storageUsageNeedsUsageAccess() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_DEFAULT counts as not granted, so storage usage fails with permission_required and
        // the status reports "required".
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertEquals("permission_required", errorCode("getAppStorageUsage"));
        assertEquals("required", ((Map<?, ?>) call("getPermissionStatus")).get("appStorage"));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With access allowed but no stats recorded, the call fails with app_storage_unavailable
        // instead.
        assertEquals("app_storage_unavailable", errorCode("getAppStorageUsage"));
        StorageStats stats = new StorageStats();
        stats.codeBytes = 1000;
        stats.dataBytes = 3000;
        stats.cacheBytes = 500;
        // The stats are keyed by the default volume, this package and this user, which is where
        // the plugin queries them.
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT,
            app.getPackageName(), Process.myUserHandle(), stats);
        Map<?, ?> usage = (Map<?, ?>) call("getAppStorageUsage");
        // The int fields come back as longs in the reply map.
        assertEquals(1000L, usage.get("appBytes"));
        assertEquals(3000L, usage.get("dataBytes"));
        assertEquals(500L, usage.get("cacheBytes"));
        assertEquals("granted", ((Map<?, ?>) call("getPermissionStatus")).get("appStorage"));
    }
}
