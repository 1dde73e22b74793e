package unnamed;

/**
 * What a HasController hands out.
 */
public interface Controller {
}
