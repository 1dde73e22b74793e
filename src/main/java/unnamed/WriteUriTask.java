/*
 * Background task that writes a byte array to a content URI and then completes a result. The
 * constructor used picks the mode. The string form parses the URI and answers null. The picker
 * form takes its result from a PendingRequest and answers with the saved document as
 * PickedUriTask.describe reports it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;

/**
 * Writes bytes to a content URI: for writeContentUri (answers null) or to the location a save
 * picker returned (answers the saved file, described).
 */
public final class WriteUriTask implements BackgroundTask {
    public final Context context;
    public final Uri uri;
    public final byte[] bytes;
    public final ResultWrapper result;
    public final boolean picked;

    /**
     * The plugin argument is accepted but not kept; only the parsed URI and the caller's result
     * are stored.
     */
    public WriteUriTask(String uri, FileDropPlugin plugin, Context context, byte[] bytes, ResultWrapper result) {
        this(context, Uri.parse(uri), bytes, result, false);
    }

    public WriteUriTask(FileDropPlugin plugin, Context context, Uri uri, byte[] bytes, PendingRequest request) {
        this(context, uri, bytes, request.result, true);
    }

    private WriteUriTask(Context context, Uri uri, byte[] bytes, ResultWrapper result, boolean picked) {
        this.context = context;
        this.uri = uri;
        this.bytes = bytes;
        this.result = result;
        this.picked = picked;
    }

    @Override
    public Object invoke() {
        // The write runs before success is sent, so if it throws, the result is never answered
        // from here.
        FileDropPlugin.writeBytesToUri(context.getContentResolver(), uri, bytes);
        result.success(picked ? PickedUriTask.describe(context, uri, null) : null);
        // The task's real outcome travels through result; invoke only returns Unit.
        return Unit.INSTANCE;
    }
}
