/*
 * Carries the two things a plugin is handed on attach and detach; both fields are fixed at
 * construction.
 */
package unnamed;

import android.content.Context;

/**
 * What the engine hands a plugin: the application context and the messenger to Flutter.
 */
public final class EngineBinding {
    public final Context applicationContext;
    public final MessageChannel messenger;

    public EngineBinding(Context applicationContext, MessageChannel messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
