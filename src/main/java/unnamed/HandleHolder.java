/*
 * Wraps a window backend object behind ServiceHandle; the volatile static instance and the lock
 * let one shared holder be made across threads.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A window backend over the device's window library; backend is null when the device has none.
 * instance is the one over the older (sidecar) library, made once under lock.
 */
public final class HandleHolder implements ServiceHandle {
    public static volatile HandleHolder instance;
    public static final ReentrantLock lock = new ReentrantLock();

    public final Object backend;

    public HandleHolder(Object backend) {
        this.backend = backend;
    }
}
