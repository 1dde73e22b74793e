/*
 * Carries the selected audio track's id as an immutable value; the id may be null.
 */
package unnamed;

/**
 * The selected audio track, as "group_track"; null when there is none.
 */
public final class AudioTrackEvent {
    public final String trackId;

    public AudioTrackEvent(String trackId) {
        this.trackId = trackId;
    }
}
