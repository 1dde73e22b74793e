/*
 * Mutable record for one service connection: the component to reach, whether it is bound, its
 * callback, a queue and a retry count. It starts unbound, with a null callback, an empty queue and
 * a count of 0.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceConnectionState {

    public boolean bound = false;

    public ServiceCallback callback;

    public final ComponentName componentName;

    public final ArrayDeque queue = new ArrayDeque();

    public int retryCount = 0;


    public ServiceConnectionState(ComponentName componentName) {
        this.componentName = componentName;
    }
}
