// Stand-in for the media player engine's track group (Tracks.Group), which cannot run here: one
// group's type (1 audio, 2 video) and whether each of its tracks is supported.
package unnamed;

public final class TrackGroupInfo {
    public final TrackGroup trackGroup;
    public final int length;
    public final boolean[] supported;

    public TrackGroupInfo(int type, boolean... supported) {
        this.trackGroup = new TrackGroup(type);
        this.length = supported.length;
        this.supported = supported;
    }

    /** True when at least one track of the group is supported. */
    public boolean isSupported() {
        for (boolean one : supported) {
            if (one) return true;
        }
        return false;
    }

    public static final class TrackGroup {
        public final int type;

        public TrackGroup(int type) {
            this.type = type;
        }
    }
}
