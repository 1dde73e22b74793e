/*
 * Opens the URI's content, skips forward to start, registers the stream under a random UUID in the
 * plugin's openStreams and replies with that id.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import kotlin.Unit;

/**
 * Opens a content URI for chunked reading from start and answers the new stream's id; the
 * stream stays in the plugin's openStreams until closeContentStream.
 */
public final class OpenStreamTask implements BackgroundTask {
    public final String uri;
    public final Context context;
    public final long start;
    public final FileDropPlugin plugin;
    public final ResultWrapper result;

    public OpenStreamTask(String uri, Context context, long start, FileDropPlugin plugin, ResultWrapper result) {
        this.uri = uri;
        this.context = context;
        this.start = start;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public Object invoke() throws IOException {
        InputStream input = ReadUriTask.open(context, uri);
        // skip() may stop short; a single read moves on, and end of stream ends the skip.
        for (long left = start; left > 0; ) {
            long skipped = input.skip(left);
            // When skip answers 0, a single read proves progress, or at end of stream counts the
            // rest as skipped. Example: start 10, skip gives 4 (left 6), then 0 and a read byte
            // (left 5); a later read of -1 ends the loop.
            if (skipped <= 0) skipped = input.read() < 0 ? left : 1;
            left -= skipped;
        }
        String id = UUID.randomUUID().toString();
        // The stream is not closed here; from this point the map holds it.
        plugin.openStreams.put(id, input);
        result.success(id);
        return Unit.INSTANCE;
    }
}
