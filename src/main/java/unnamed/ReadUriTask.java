/*
 * Opens the URI through open, reads the requested range with readRange and replies; OpenStreamTask
 * uses open too. Failures propagate to the caller, and under a ResultRunnable they become an
 * IO_ERROR reply.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

/**
 * Answers readContentUri with the bytes in [start, end) of the URI's content.
 */
public final class ReadUriTask implements BackgroundTask {
    public final String uri;
    public final Context context;
    public final ResultWrapper result;
    public final Long start;
    public final Long end;

    public ReadUriTask(String uri, Context context, ResultWrapper result, FileDropPlugin plugin, Long start, Long end) {
        this.uri = uri;
        this.context = context;
        this.result = result;
        this.start = start;
        this.end = end;
    }

    @Override
    public Object invoke() throws IOException {
        // try-with-resources closes the stream after the reply, and also when the read fails.
        try (InputStream input = open(context, uri)) {
            result.success(FileDropPlugin.readRange(input, start, end));
        }
        return Unit.INSTANCE;
    }

    /** The URI's content; a provider that gives no stream counts as not found. */
    public static InputStream open(Context context, String uri) throws FileNotFoundException {
        InputStream input = context.getContentResolver().openInputStream(Uri.parse(uri));
        // ContentResolver.openInputStream can return null, for example when the provider has
        // crashed; this turns that case into an exception.
        if (input == null) throw new FileNotFoundException("Unable to open " + uri);
        return input;
    }
}
