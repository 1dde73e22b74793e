/*
 * A mutable boolean box that a lambda can set and its enclosing code can read.
 */
package unnamed;

/**
 * A boolean that a block sets and its caller reads afterwards.
 */
public final class BooleanRef {
    public boolean value;
}
