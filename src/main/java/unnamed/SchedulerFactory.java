/*
 * One class implements several unrelated interfaces, and the type field set at construction
 * changes behaviour only in resolve. There, type 3 builds a NameResolver from the container's
 * ContributorType set, and every other type builds a SingleResolver around the container's
 * DeferredComponentHandler. The other methods ignore type: the camcorder and key-pair calls
 * forward to the platform, parse reads one line as a date-time, get builds a scheduler
 * configuration, and both elapsed-time methods always throw. Instances of types 1, 2, 3 and 17 are
 * static constants, ensureInstance fills instance with type 0, and the messenger constructor uses
 * type 7.
 */
package unnamed;

import android.media.CamcorderProfile;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

public final class SchedulerFactory implements ElapsedClock, CamcorderSource, DataParser, KeyGeneratorFactory, Counter, ResolverFactory, ValueProvider {
    public final int type;
    public static SchedulerFactory instance;
    public static SchedulerFactory alternateInstance;
    public static final SchedulerFactory TYPE_MAIN = new SchedulerFactory(1);
    public static final SchedulerFactory TYPE_SECOND = new SchedulerFactory(2);
    public static final SchedulerFactory TYPE_THIRD = new SchedulerFactory(3);
    public static final SchedulerFactory TYPE_SEVENTEEN = new SchedulerFactory(17);

    @Override
    public long elapsedNanos() {
        throw new NoSuchElementException();
    }

    @Override
    public CamcorderProfile getProfile(int quality, int id) {
        return CamcorderProfile.get(quality, id);
    }

    @Override
    public Object getKeyPairGenerator(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets the platform pick the first installed provider that supports the
        // algorithm; otherwise the algorithm must exist in that provider, or
        // NoSuchAlgorithmException is thrown.
        return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
    }

    @Override
    public boolean hasProfile(int quality, int id) {
        return CamcorderProfile.hasProfile(quality, id);
    }

    @Override
    public Object parse(Uri uri, DataSourceStream inputStream) throws IOException {
        // Only the first line is read, with the platform default charset. At end of stream, parseDateTimeMillis
        // receives null.
        return SharedHelpers.parseDateTimeMillis(new BufferedReader(new InputStreamReader(inputStream)).readLine());
    }

    @Override
    public long elapsedMillis() {
        throw new NoSuchElementException();
    }

    public SchedulerFactory(int type) {
        this.type = type;
    }

    public SchedulerFactory(MessageChannel messenger) {
        this.type = 7;
        // Passes a DeferredComponentHandler to the ChannelBinding, which is built on the
        // "flutter/deferredcomponent" channel.
        new ChannelBinding(messenger, "flutter/deferredcomponent", StandardCodec.INSTANCE).setMethodCallHandler(new DeferredComponentHandler(7, this));
        // Throws NullPointerException if current() returns null.
        GlobalInstance.current().getClass();
        new HashMap();
    }

    @Override
    public Object resolve(Container container) {
        switch (this.type) {
            case 3:
                Set set = container.getSet(ContributorType.class);
                return new NameResolver(set);
            default:
                return new SingleResolver(container.get(DeferredComponentHandler.class));
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one type-0 instance; later calls
     * keep the existing one.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) instance = new SchedulerFactory(0);
    }

    @Override
    public Object get() {
        SchedulerClock clock = new SchedulerClock(17);
        HashMap hashMap = new HashMap();

        Priority priorityDefault = Priority.DEFAULT;
        Set emptySet = Collections.EMPTY_SET;
        if (emptySet != null) {
            // Each schedule takes two millisecond durations and a condition set. DEFAULT gets
            // 30000 ms (30 s) and 86400000 ms (one day), and HIGHEST gets 1000 ms and one day,
            // both with no conditions.
            hashMap.put(priorityDefault, new PrioritySchedule(30000L, 86400000L, emptySet));
            Priority priorityHighest = Priority.HIGHEST;
            if (emptySet != null) {
                hashMap.put(priorityHighest, new PrioritySchedule(1000L, 86400000L, emptySet));
                Priority priorityVeryLow = Priority.VERY_LOW;
                if (emptySet != null) {
                    // VERY_LOW gets one day for both durations and requires both an unmetered
                    // network and an idle device.
                    Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(new WorkCondition[]{WorkCondition.NETWORK_UNMETERED, WorkCondition.DEVICE_IDLE})));
                    if (unmodifiableSet != null) {
                        hashMap.put(priorityVeryLow, new PrioritySchedule(86400000L, 86400000L, unmodifiableSet));

                        // Every Priority value needs a schedule. With only the three keys above,
                        // any further Priority constant makes get log and return null instead of a
                        // config.
                        if (hashMap.keySet().size() < Priority.values().length) {
                            Logger.log("Not all priorities have been configured");
                            return null;
                        }

                        new HashMap();
                        return new SchedulerConfig(clock, hashMap);
                    } else {
                        Logger.logError("Null flags");
                        return null;
                    }
                } else {
                    Logger.logError("Null flags");
                    return null;
                }
            } else {
                Logger.logError("Null flags");
                return null;
            }
        } else {
            Logger.logError("Null flags");
            return null;
        }
    }

    @Override
    public boolean next() {
        // This counter always reports that there is no next step.
        return false;
    }
}
