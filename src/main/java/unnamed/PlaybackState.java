/*
 * Pairs five fixed state constants with a wrapper for player content. The constants carry no
 * content and equals is not overridden, so they are told apart only by identity (==).
 */
package unnamed;

/**
 * Two things under one name: the playback states a player event reports (the constants), and a
 * player's state whose content (its timeline) listeners are told about.
 */
public final class PlaybackState {
    public static final PlaybackState IDLE = new PlaybackState(null);
    public static final PlaybackState BUFFERING = new PlaybackState(null);
    public static final PlaybackState READY = new PlaybackState(null);
    public static final PlaybackState ENDED = new PlaybackState(null);
    public static final PlaybackState UNKNOWN = new PlaybackState(null);

    public final Object content;

    public PlaybackState(Object content) {
        this.content = content;
    }
}
