// Stand-in for the media player engine's track list, which cannot run here: the groups of tracks
// of the current media.
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class Tracks {
    public final List<TrackGroupInfo> groups;

    public Tracks(TrackGroupInfo... groups) {
        this.groups = Arrays.asList(groups);
    }
}
