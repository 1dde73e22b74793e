package unnamed;

/**
 * The area a ViewportHelper works on.
 */
public interface Viewport {
}
