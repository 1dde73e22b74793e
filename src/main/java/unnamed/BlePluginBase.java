/*
 * Gives the Bluetooth plugin its lifecycle. Attaching to the engine stores the context and a
 * listener that turns each BleEvent into one method call. Attaching to an activity stores the
 * activity and registers for permission results. The detach calls undo each of these steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The Bluetooth plugin's place in the engine: the application context, the activity that asks for
 * permissions and gets their results, and the listener that forwards events to Flutter on the
 * "ukit/ble/events" channel, one method call per event.
 */
public abstract class BlePluginBase implements EnginePlugin, ActivityLifecycleAware, PermissionResultHandler {
    public Context context;
    public ActivityBinding activityBinding;
    public Activity activity;
    public GattEventListener listener;

    @Override public void onAttachedToEngine(EngineBinding binding) {
        context = binding.applicationContext;
        ChannelBinding events = new ChannelBinding(binding.messenger, "ukit/ble/events");
        // The reply callback is null, so nothing waits for Flutter's answers to events.
        listener = event -> events.invokeMethod(event.name, event.arguments, null);
    }

    @Override public void onDetachedFromEngine(EngineBinding binding) {
        listener = null;
        context = null;
    }

    @Override public void onAttachedToActivity(ActivityBinding binding) {
        activityBinding = binding;
        // The cast expects the binding to be an ActivityBindingImpl, which exposes the activity.
        activity = ((ActivityBindingImpl) binding).activity;
        binding.addPermissionListener(this);
    }

    /**
     * A configuration change is handled as a full detach and reattach, so the permission listener
     * is removed and then added again with the new binding.
     */
    @Override public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override public void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override public void onDetachedFromActivity() {
        // Must follow an attach, because activityBinding is read before it is cleared.
        activityBinding.removePermissionListener(this);
        activityBinding = null;
        activity = null;
    }

    public Activity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("No activity attached");
        }
        return activity;
    }
}
