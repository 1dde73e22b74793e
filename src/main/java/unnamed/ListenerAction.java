/*
 * Applies one action to a listener passed as a plain Object.
 */
package unnamed;

/**
 * One call to make on each listener.
 */
public interface ListenerAction {
    void accept(Object listener);
}
