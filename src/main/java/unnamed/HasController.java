/*
 * Lets an object hand out its Controller.
 */
package unnamed;

public interface HasController {
    Controller getController();
}
