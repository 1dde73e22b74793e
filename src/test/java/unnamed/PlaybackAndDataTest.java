/*
 * Drives PlaybackEventBridge with player callbacks and checks which events reach the EventSink
 * queue. It also tests the delayed ready check that retries on the main looper, how
 * DispatchingConsumer picks a listener method, and date-time parsing in DataLoadTask. The player,
 * sink and events list are fields shared by the tests, and the anonymous bridge subclass counts
 * onPlayerReady calls.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackAndDataTest {
    final PlayerImpl player = new PlayerImpl();
    final EventSink sink = new EventSink();
    final List<Object> events = new ArrayList<>();
    int ready;
    /**
     * Overriding onPlayerReady replaces the bridge's own reaction, so tests can count how many
     * times readiness fired.
     */
    final PlaybackEventBridge bridge = new PlaybackEventBridge(player, sink) {
        @Override public void onPlayerReady() { ready++; }
    };

    @Test
    public void playerCallbacksBecomeEvents() {
        // The queue's delegate sends each event into the events list in arrival order, so the
        // indexes below follow callback order.
        sink.queue.delegate = events::add;
        player.duration = 5000;
        // State 3 with a known duration makes the bridge fire ready once and queue a READY state
        // event at once.
        bridge.onPlaybackStateChanged(3);
        // Only the first two groups produce track events: audio "2_1" and then video "0_0"; the
        // third group, with its extra flag set, adds none.
        bridge.onTracksChanged(new Tracks(new TrackGroupInfo(2, true), new TrackGroupInfo(1, false), new TrackGroupInfo(1, false, true)));
        // Only one of the two errors adds an event, since four events in all are expected; the
        // player's position also ends up TIME_UNSET.
        bridge.onPlayerError(new PlaybackError(1002, "behind"));
        bridge.onPlayerError(new PlaybackError(2001, "io"));
        assertEquals(1, ready);
        assertSame(PlaybackState.READY, ((PlaybackStateEvent) events.get(0)).state);
        assertEquals("2_1", ((AudioTrackEvent) events.get(1)).trackId);
        assertEquals("0_0", ((VideoTrackEvent) events.get(2)).trackId);
        assertTrue(((ErrorEvent) events.get(3)).message.startsWith("Video player had error"));
        assertEquals(4, events.size());
        assertEquals(PlayerImpl.TIME_UNSET, player.positionMs);
    }

    @Test
    public void readyCheckRetriesUntilLive() {
        player.playbackState = 3;
        player.timeline.windows.add(new Timeline.Window());
        // With a window that is not live, readiness is held back and the check is rescheduled
        // rather than firing.
        bridge.onPlaybackStateChanged(3);
        // idleFor moves Robolectric's main-looper clock forward and runs the delayed retries due
        // in that time; none of them may report ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ready);
        player.timeline.windows.get(0).live = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the window is live, ready fires exactly once and only one event is queued, so the
        // retries do not add duplicates.
        bridge.onTimelineChanged(player.timeline, 0);
        assertEquals(1, ready);
        assertEquals(1, sink.queue.events.size());
    }

    @Test
    public void listenersGetContentOrItem() {
        List<Object> calls = new ArrayList<>();
        StateListener listener = new StateListener() {
            @Override public void onContentChanged(Object content, int reason) { calls.add(content + "/" + reason); }
            @Override public void onItemChanged(ItemInfo item, int reason) { calls.add(reason); }
        };
        // A PlaybackState payload goes to onContentChanged with reason 4 and an ItemInfo payload
        // to onItemChanged with reason 1; kind 0 with an ItemInfo fails its cast.
        new DispatchingConsumer(4, 0, new PlaybackState("timeline")).accept(listener);
        new DispatchingConsumer(1, 1, new ItemInfo()).accept(listener);
        assertEquals(List.of("timeline/4", 1), calls);
        assertThrows(ClassCastException.class, () -> new DispatchingConsumer(0, 0, new ItemInfo()).accept(listener));
    }

    /**
     * The fake source serves the URI's query as its body and records close() in closed[0], so a
     * test can see the task closed it even on failure.
     */
    static DataLoadTask load(String text, boolean[] closed) throws IOException {
        DataSource source = new DataSource() {
            Uri uri;
            ByteArrayInputStream data;
            // Uri.getQuery decodes percent escapes, so "%2B01:00" arrives as "+01:00".
            @Override public void open(DataSpec spec) { uri = spec.uri; data = new ByteArrayInputStream(uri.getQuery().getBytes()); }
            @Override public int read(byte[] buffer, int offset, int length) { return data.read(buffer, offset, length); }
            @Override public Uri getUri() { return uri; }
            @Override public void close() { closed[0] = true; }
        };
        DataLoadTask task = new DataLoadTask(source, new DataSpec(Uri.parse("http://time.test/?" + text)), 5, SchedulerFactory.TYPE_MAIN);
        task.load();
        return task;
    }

    @Test
    public void loadsDateTime() throws IOException {
        boolean[] closed = new boolean[1];
        // The body is 29 bytes, 24 for the timestamp, 1 newline and 4 for "rest"; all are read,
        // but only the first line is parsed.
        DataLoadTask utc = load("2024-01-02T03:04:05.678Z\nrest", closed);
        DataLoadTask offset = load("2024-01-02T03:04:05%2B01:00", closed);
        assertEquals(1704164645678L, utc.result);
        assertEquals(29L, utc.dataSource.bytesRead);
        // A +01:00 offset puts the instant one hour, 3600000 ms, earlier than the same wall time
        // in UTC.
        assertEquals(1704164645000L - 3600000L, offset.result);
        assertNotEquals(utc.id, offset.id);
        closed[0] = false;
        // Unparseable text throws IOException, and the source is still closed.
        assertThrows(IOException.class, () -> load("yesterday", closed));
        assertTrue(closed[0]);
        // The two-argument ScaledSize equals one built with scale 1f.
        assertEquals(new ScaledSize(1f, 2, 3), new ScaledSize(2, 3));
    }
}
