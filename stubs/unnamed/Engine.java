// Stand-in for the Flutter engine, which cannot run here: it holds the messenger to the Dart side,
// attaches the plugins that the registrant adds, and hands them the activity and its results.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Engine {
    public final EngineMessenger messenger = new EngineMessenger();
    public final EngineBinding binding;
    public final List<EnginePlugin> plugins = new ArrayList<>();
    public ActivityBindingImpl activityBinding;

    public Engine(Context context) {
        binding = new EngineBinding(context.getApplicationContext(), messenger);
        new SchedulerFactory(messenger); // the engine's deferred component channel
    }

    public void add(EnginePlugin plugin) {
        // A second plugin of the same class is added and attached again here; Flutter's registry
        // skips it.
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityLifecycleAware) {
            ((ActivityLifecycleAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityBindingImpl(activity);
        for (EnginePlugin plugin : plugins) {
            if (plugin instanceof ActivityLifecycleAware) ((ActivityLifecycleAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity(boolean forConfigChanges) {
        for (EnginePlugin plugin : plugins) {
            if (!(plugin instanceof ActivityLifecycleAware)) continue;
            if (forConfigChanges) ((ActivityLifecycleAware) plugin).onDetachedFromActivityForConfigChanges();
            else ((ActivityLifecycleAware) plugin).onDetachedFromActivity();
        }
        activityBinding = null;
    }

    public void destroy() {
        for (EnginePlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
