/*
 * Receives events one at a time, each as a plain Object.
 */
package unnamed;

/**
 * Takes the events it is handed, such as the update store's states.
 */
public interface EventConsumer {
    void accept(Object event);
}
