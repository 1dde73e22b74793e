/*
 * A stepper: each call to next advances one step and reports whether it could.
 */
package unnamed;

public interface Counter {
    /** True while there is a next step. */
    boolean next();
}
