// Stand-in for the media player engine's listener interface (Player.Listener), which cannot run
// here: the callbacks the player makes when its state, tracks, timeline or errors change.
package unnamed;

/**
 * Every method is abstract here; Player.Listener's are defaults.
 */
public interface PlayerListener {
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    void onPlaybackStateChanged(int playbackState);

    void onIsPlayingChanged(boolean playing);

    void onTracksChanged(Tracks tracks);

    void onPlayerError(PlaybackError error);

    void onTimelineChanged(Timeline timeline, int reason);
}
