// Stand-in for the media player engine's playback exception, which cannot run here: an error
// with the engine's error code (1002: behind the live window).
package unnamed;

public class PlaybackError extends Exception {
    public final int errorCode;

    public PlaybackError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
