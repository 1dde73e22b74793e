/*
 * A single static slot, so readers must check it for null before use.
 */
package unnamed;

/**
 * The process's component context; instance is null until it has been set up.
 */
public final class ComponentHolder {
    public static ComponentHolder instance;
}
