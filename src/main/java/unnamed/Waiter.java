package unnamed;

/**
 * One waiting party that a WaiterEvent names.
 */
public interface Waiter {
}
