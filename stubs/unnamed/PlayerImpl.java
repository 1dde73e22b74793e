// Stand-in for the media player engine's player (ExoPlayer's implementation), which cannot run
// here: it holds the state that listeners read; seeking moves it and preparing an idle player
// starts buffering.
package unnamed;

public class PlayerImpl implements PlayerControl {
    /** The engine's marker for an unset time: unknown duration, or the default position. */
    public static final long TIME_UNSET = -9223372036854775807L;

    public final Timeline.Window window = new Timeline.Window();
    public Timeline timeline = new Timeline();
    public int playbackState = 1;
    public long duration = TIME_UNSET;
    public int windowIndex;
    public long positionMs;

    public int getPlaybackState() {
        return playbackState;
    }

    public long getDuration() {
        return duration;
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * The position comes before the window index, the reverse of ExoPlayer's seekTo, and no
     * listener is told.
     */
    public void seekTo(long positionMs, int windowIndex) {
        this.positionMs = positionMs;
        this.windowIndex = windowIndex;
    }

    public void prepare() {
        if (playbackState == 1) playbackState = 2;
    }
}
