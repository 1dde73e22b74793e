/*
 * Runs after a picker returns. For the directory kinds it first tries to persist the grant, then
 * replies with either the URI string or the map that describe builds. describe queries the
 * provider for four document columns, fills a missing name from fallbacks and hands the values to
 * DocumentTask.entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Map;

import kotlin.Unit;

/**
 * Answers a picker that returned one URI. Kind 0 is a picked file, 1 an opened directory, 2 a
 * directory path and 3 a directory whose access was asked for. Directories keep their read and
 * write grant across restarts; a path is answered as the URI string, the rest are described.
 */
public final class PickedUriTask implements BackgroundTask {
    /**
     * Column names of DocumentsContract.Document: display name, MIME type, size and last modified
     * time.
     */
    private static final String[] PROJECTION = {"_display_name", "mime_type", "_size", "last_modified"};

    public final Context context;
    public final Uri uri;
    public final PendingRequest request;
    public final int kind;

    public PickedUriTask(FileDropPlugin plugin, Context context, Uri uri, PendingRequest request, int kind) {
        this.context = context;
        this.uri = uri;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0, a picked file, takes no persistable grant.
        if (kind != 0) {
            try {
                // A SecurityException here is swallowed, so the picker still gets its reply even
                // when the grant cannot be kept.
                context.getContentResolver().takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException ignored) { }
        }
        request.result.success(kind == 2 ? uri.toString() : describe(context, uri, request.name));
        return Unit.INSTANCE;
    }

    /**
     * The document's entry as listDirectory gives it. A tree URI is described by its root
     * document; a missing name falls back to fallbackName, then to the URI's last segment.
     */
    public static Map describe(Context context, Uri uri, String fallbackName) {
        String name = null, mimeType = null;
        Long length = null, lastModified = null;
        // A null cursor is allowed: try-with-resources skips closing a null resource, and all four
        // values stay null.
        try (Cursor cursor = context.getContentResolver().query(
            FileDropPlugin.resolveDocumentUri(context, uri), PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndex(PROJECTION[0]), mimeIdx = cursor.getColumnIndex(PROJECTION[1]);
                int sizeIdx = cursor.getColumnIndex(PROJECTION[2]), timeIdx = cursor.getColumnIndex(PROJECTION[3]);
                // getColumnIndex answers -1 for a column the provider lacks; a missing column or
                // an SQL NULL leaves the value null rather than 0 or an empty string.
                name = nameIdx >= 0 && !cursor.isNull(nameIdx) ? cursor.getString(nameIdx) : null;
                mimeType = mimeIdx >= 0 && !cursor.isNull(mimeIdx) ? cursor.getString(mimeIdx) : null;
                length = sizeIdx >= 0 && !cursor.isNull(sizeIdx) ? cursor.getLong(sizeIdx) : null;
                lastModified = timeIdx >= 0 && !cursor.isNull(timeIdx) ? cursor.getLong(timeIdx) : null;
            }
        }
        // A non-null fallbackName wins over the name derived from the URI.
        if (name == null) name = fallbackName != null ? fallbackName : NameResolver.resolveName(uri);
        return DocumentTask.entry(uri, name, mimeType, length, lastModified);
    }
}
