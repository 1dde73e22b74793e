/*
 * Answers method calls on the "ukit/system_capability" channel about the device and its apps:
 * system info, disk and memory figures, launcher apps, usage-access status and app storage. It can
 * also open URLs, apps and settings screens. onAttachedToEngine must run first, because it stores
 * the context and registers this handler, and onDetachedFromEngine clears both. Each reply is a
 * HashMap built by mapOf, a list, or an error code. Any RuntimeException thrown while handling a
 * call becomes a "native_failure" error.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class SystemCapabilityPlugin implements EnginePlugin, CallHandler {
    public Context context;
    public ChannelBinding channel;

    @Override public void onAttachedToEngine(EngineBinding binding) {
        context = binding.applicationContext;
        channel = new ChannelBinding(binding.messenger, "ukit/system_capability");
        channel.setMethodCallHandler(this);
    }

    @Override public void onMethodCall(MethodCall call, MethodResult result) {
        try {
            switch (call.method) {
                case "getSystemCapabilities":
                    // Advertises seven capability names, which are not checked against the cases
                    // handled below.
                    result.success(Arrays.asList(
                        "get_system_info", "get_disk_usage", "get_memory_usage", "open_url",
                        "get_available_apps", "launch_app", "open_storage_settings"));
                    return;
                case "getSystemInfo":
                    result.success(mapOf("os", "Android", "version", Build.VERSION.RELEASE,
                        "model", Build.MODEL, "logicalCores", Runtime.getRuntime().availableProcessors(),
                        "uptimeSeconds", SystemClock.elapsedRealtime() / 1000));
                    return;
                case "getDiskUsage":
                    // Measures the volume that holds the app's files directory, which is why the
                    // scope is reported as "app_volume".
                    StatFs stat = new StatFs(context.getFilesDir().getPath());
                    result.success(mapOf("totalBytes", stat.getTotalBytes(),
                        "availableBytes", stat.getAvailableBytes(), "scope", "app_volume"));
                    return;
                case "getMemoryUsage":
                    ActivityManager am = context.getSystemService(ActivityManager.class);
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(info);
                    result.success(mapOf("totalBytes", info.totalMem, "availableBytes", info.availMem));
                    return;
                case "getAvailableApps":
                    ArrayList<HashMap<String, Object>> apps = new ArrayList<>();
                    PackageManager pm = context.getPackageManager();
                    Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                    // One package can expose several launcher activities, so entries are
                    // de-duplicated by package id and the first entry wins.
                    for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(launcherIntent, 0)) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        HashMap<String, Object> app = mapOf(
                            "id", packageName,
                            "name", resolveInfo.loadLabel(pm).toString());
                        // Apps whose package info cannot be read are skipped.
                        try { app.put("version", pm.getPackageInfo(packageName, 0).versionName); } catch (PackageManager.NameNotFoundException ignored) { continue; }
                        if (apps.stream().noneMatch(item -> packageName.equals(item.get("id")))) {
                            apps.add(app);
                        }
                    }
                    result.success(apps);
                    return;
                case "launchApp":
                    // A missing appId is null, and equals(null) is false, so it ends in
                    // "app_missing".
                    String packageName = call.argument("appId");
                    boolean found = false;
                    for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(
                        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
                        if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                            found = true;
                            // Launches the matched activity explicitly and stops at the first
                            // match.
                            startIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                                .setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)), result);
                            break;
                        }
                    }
                    if (!found) result.error("app_missing", null, null);
                    return;
                case "openUrl":
                    String url = call.argument("url");
                    // A null url becomes Uri.EMPTY, which has no host and so is rejected below.
                    Uri uri = url == null ? Uri.EMPTY : Uri.parse(url);
                    // Only http or https URLs with a host and no user info are accepted, and
                    // passing an appId as well is refused. For example, a URL with "user@" before
                    // the host fails the user-info check.
                    if (call.argument("appId") != null || uri.getHost() == null || uri.getUserInfo() != null
                        || !(("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())))) {
                        result.error("invalid_url", null, null); return;
                    }
                    startIntent(new Intent(Intent.ACTION_VIEW, uri), result); return;
                case "getPermissionStatus":
                    // The notifications value is a fixed string. Only appStorage is actually
                    // checked.
                    result.success(mapOf("notifications", "requires_listener", "appStorage", getUsageAccessStatus()));
                    return;
                case "getAppStorageUsage":
                    replyAppStorageUsage(result);
                    return;
                case "openUsageAccessSettings":
                    // Usage-access settings are offered only from Android O onward. Older versions
                    // get "unsupported".
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        result.error("unsupported", null, null);
                        return;
                    }
                    startIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), result);
                    return;
                case "openStorageSettings":
                    startIntent(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS), result);
                    return;
                default: result.notImplemented();
            }
        } catch (RuntimeException error) { result.error("native_failure", error.getMessage(), null); }
    }

    /**
     * Returns "unavailable" below Android O or without AppOpsManager. Otherwise it returns
     * "granted" only for MODE_ALLOWED and "required" for every other mode.
     */
    public String getUsageAccessStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "unavailable";
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        if (appOps == null) return "unavailable";
        int mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED ? "granted" : "required";
    }

    public void startIntent(Intent intent, MethodResult result) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the application context,
        // not an activity. The success reply only means the launch was requested.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        result.success(mapOf("requested", true));
    }

    public void replyAppStorageUsage(MethodResult result) {
        String status = getUsageAccessStatus();
        if (!"granted".equals(status)) {
            // Maps "required" to "permission_required" and "unavailable" to "unsupported".
            result.error("required".equals(status) ? "permission_required" : "unsupported", null, null);
            return;
        }
        StorageStatsManager storage = context.getSystemService(StorageStatsManager.class);
        if (storage == null) {
            result.error("app_storage_unavailable", null, null);
            return;
        }
        // Hands the result to a StorageSampleRunnable on a new named thread, so this method itself
        // sends no reply on this path.
        new Thread(new StorageSampleRunnable(2, storage, result), "ukit-storage-sample").start();
    }

    @Override public void onDetachedFromEngine(EngineBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        context = null;
    }

    /**
     * Takes alternating key/value arguments, and each key must be a String. An odd count makes the
     * last key read past the end and throw.
     */
    public static HashMap<String, Object> mapOf(Object... entries) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) map.put((String) entries[i], entries[i + 1]);
        return map;
    }
}
