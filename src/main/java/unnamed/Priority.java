/*
 * Three urgency levels; by declaration order DEFAULT has the lowest ordinal.
 */
package unnamed;

/**
 * How urgently scheduled work is to run.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
