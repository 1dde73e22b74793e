/*
 * Callback pair for content and current-item changes, each with an int reason.
 */
package unnamed;

/**
 * Told when the player's content or its current item changes, with the reason.
 */
public interface StateListener {
    void onContentChanged(Object content, int reason);

    void onItemChanged(ItemInfo item, int reason);
}
