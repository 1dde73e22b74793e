/*
 * Wraps one Waiter and prints it as WaiterEB(...). Without equals or hashCode overrides, instances
 * compare by identity.
 */
package unnamed;

public final class WaiterEvent {
    public final Waiter waiter;

    public WaiterEvent(Waiter waiter) {
        this.waiter = waiter;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + this.waiter + ")";
    }
}
