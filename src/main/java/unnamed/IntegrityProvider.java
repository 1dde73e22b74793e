/*
 * Builds an IntegrityClient around a service handle, using the cached handle when it is non-null.
 * Otherwise it creates one shared HandleHolder per process, under HandleHolder's lock, with a null
 * test both before and after taking the lock. The holder wraps a PrimaryHandle only when the probe
 * loads info whose value is at least Info.MIN and the handle reports itself available; in every
 * other case it wraps null.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class IntegrityProvider {

    public static final IntegrityProvider INSTANCE = new IntegrityProvider();

    static {
        ClassNames.simpleNameOf(ServiceProbe.class).get();
    }

    public static final LazyValue cache = new LazyValue(DefaultServiceProbe.VALUE);
    public static final SchedulerFactory defaultFactory = SchedulerFactory.TYPE_MAIN;

    public static IntegrityClient obtainHandle(Context context) {
        // Throws NullPointerException at once when context is null.
        context.getClass();
        ServiceHandle handle = (ServiceHandle) cache.get();
        if (handle == null) {
            if (HandleHolder.instance == null) {
                ReentrantLock lock = HandleHolder.lock;
                lock.lock();
                try {
                    // Tested again under the lock, so threads that both passed the first test
                    // still create only one holder.
                    if (HandleHolder.instance == null) {
                        PrimaryHandle handle2 = null;
                        try {
                            Info loadedInfo = Probes.load();
                            if (loadedInfo != null) {
                                BigInteger loadedValue = (BigInteger) loadedInfo.numericValue.get();
                                if (loadedValue.compareTo((BigInteger) Info.MIN.numericValue.get()) >= 0) {
                                    PrimaryHandle primary = new PrimaryHandle(context);
                                    if (primary.isAvailable()) {
                                        handle2 = primary;
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Probing failures leave the primary handle unset.
                        }
                        // Set even when handle2 is null or probing threw, so a failed probe is not
                        // repeated on later calls.
                        HandleHolder.instance = new HandleHolder(handle2);
                    }
                } finally {
                    lock.unlock();
                }
            }
            handle = HandleHolder.instance;
            handle.getClass();
        }
        int apiLevel = Constants.version;
        IntegrityClient client = new IntegrityClient(handle);
        defaultFactory.getClass();
        return client;
    }
}
