/*
 * Callbacks for the activity attaching and detaching; a configuration change detaches the plugin
 * and then reattaches it with a new binding.
 */
package unnamed;

/**
 * A plugin that follows the activity the engine is attached to.
 */
public interface ActivityLifecycleAware {
    void onAttachedToActivity(ActivityBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    void onDetachedFromActivity();
}
