/*
 * Immutable event carrying one track id string, possibly null.
 */
package unnamed;

/**
 * The selected video track, as "group_track"; null when there is none.
 */
public final class VideoTrackEvent {
    public final String trackId;

    public VideoTrackEvent(String trackId) {
        this.trackId = trackId;
    }
}
