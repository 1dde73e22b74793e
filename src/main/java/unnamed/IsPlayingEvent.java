/*
 * Reports whether the player is playing, as one fixed flag.
 */
package unnamed;

public final class IsPlayingEvent {
    public final boolean playing;

    public IsPlayingEvent(boolean playing) {
        this.playing = playing;
    }
}
