/*
 * Wraps the one PlaybackState that a player event reports.
 */
package unnamed;

public final class PlaybackStateEvent {
    public final PlaybackState state;

    public PlaybackStateEvent(PlaybackState state) {
        this.state = state;
    }
}
