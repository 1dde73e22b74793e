package unnamed;

/**
 * A media item of the player.
 */
public final class ItemInfo {
}
