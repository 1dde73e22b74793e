/*
 * Turns player callbacks into events on the sink's queue and dispatches each one right away. It
 * also detects once when playback is ready, and calls the subclass's onPlayerReady a single time.
 * A ready state, or a timeline change while a retry is pending, runs scheduleReadyCheck. That
 * method either finishes at once or posts readyCheck on a main-looper handler to try again after
 * two seconds. retryScheduled and finished hold that state between callbacks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public abstract class PlaybackEventBridge implements PlayerListener {
    public final PlayerControl player;
    public final EventSink eventSink;
    public final Handler handler;
    public final Task readyCheck;

    /**
     * True while a delayed readyCheck is posted and readiness has not yet been confirmed.
     */
    public boolean retryScheduled;
    /**
     * Once set, scheduleReadyCheck does nothing, so onPlayerReady fires at most once.
     */
    public boolean finished;

    public abstract void onPlayerReady();

    public PlaybackEventBridge(PlayerControl player, EventSink eventSink) {
        this.player = Objects.requireNonNull(player);
        this.eventSink = Objects.requireNonNull(eventSink);
        handler = new Handler(Looper.getMainLooper());
        readyCheck = new Task(23, this);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlaybackState event;

        switch (playbackState) {
            case 1:
                event = PlaybackState.IDLE;
                break;
            case 2:
                event = PlaybackState.BUFFERING;
                break;
            case 3:
                // The check runs before the READY event is queued, so onPlayerReady may run before
                // listeners see READY.
                scheduleReadyCheck();
                event = PlaybackState.READY;
                break;
            case 4:
                event = PlaybackState.ENDED;
                break;
            default:
                event = PlaybackState.UNKNOWN;
        }

        EventQueue queue = eventSink.queue;
        queue.events.add(new PlaybackStateEvent(event));
        queue.dispatch();
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
        EventQueue queue = eventSink.queue;
        queue.events.add(new IsPlayingEvent(playing));
        queue.dispatch();
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Objects.requireNonNull(tracks);
        String audioTrackId = getSelectedTrackId(tracks, 1);
        EventQueue audioQueue = eventSink.queue;
        audioQueue.events.add(new AudioTrackEvent(audioTrackId));
        audioQueue.dispatch();
        String videoTrackId = getSelectedTrackId(tracks, 2);
        EventQueue videoQueue = eventSink.queue;
        videoQueue.events.add(new VideoTrackEvent(videoTrackId));
        videoQueue.dispatch();
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        Objects.requireNonNull(error);

        // For this code the player is rewound to the current window with an unset position and
        // prepared again. No error event is sent.
        if (error.errorCode == 1002) {
            PlayerImpl playerImpl = (PlayerImpl) player;
            playerImpl.seekTo(PlayerImpl.TIME_UNSET, playerImpl.getCurrentWindowIndex());
            playerImpl.prepare();
            return;
        }

        EventQueue queue = eventSink.queue;
        queue.events.add(new ErrorEvent("Video player had error " + error));
        queue.dispatch();
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Objects.requireNonNull(timeline);

        // Reaching the ready state with a retry still pending means a new timeline may now give a
        // duration or mark the window live or dynamic, so the check runs again.
        if (retryScheduled && ((PlayerImpl) player).getPlaybackState() == 3) {
            scheduleReadyCheck();
        }
    }

    public final void scheduleReadyCheck() {
        if (finished) {
            return;
        }

        PlayerImpl playerImpl = (PlayerImpl) player;
        // With an unknown duration the player counts as ready only once the current window is live or dynamic.
        if ((playerImpl.getDuration() != PlayerImpl.TIME_UNSET) || ((!playerImpl.getCurrentTimeline().isEmpty()
                && playerImpl.getCurrentTimeline().getWindow(playerImpl.getCurrentWindowIndex(), playerImpl.window, 0L).isLive()))
                || (!playerImpl.getCurrentTimeline().isEmpty()
                && playerImpl.getCurrentTimeline().getWindow(playerImpl.getCurrentWindowIndex(), playerImpl.window, 0L)
                .isDynamic)) {
            // Clearing the flag, setting finished and removing the posted callback stops a pending
            // retry from calling onPlayerReady a second time.
            retryScheduled = false;
            finished = true;
            handler.removeCallbacks(readyCheck);
            onPlayerReady();
            return;
        }

        // Posting only when no retry is pending keeps at most one delayed readyCheck queued.
        if (retryScheduled) {
            return;
        }

        retryScheduled = true;
        handler.postDelayed(readyCheck, 2_000L);
    }

    /**
     * Returns "group_track" for the first supported track in the first supported group of the
     * wanted type, or null if there is none. For example, the third track of the second group
     * gives "1_2".
     */
    private static String getSelectedTrackId(Tracks tracks, int trackType) {
        int groupIndex = 0;

        for (TrackGroupInfo group : tracks.groups) {
            if (group.trackGroup.type == trackType && group.isSupported()) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (group.supported[trackIndex]) {
                        return groupIndex + "_" + trackIndex;
                    }
                }
            }
            // Every group is counted, including skipped ones, so the index matches the position in
            // tracks.groups.
            groupIndex++;
        }

        return null;
    }
}
