/*
 * Runs one of three content-storage jobs, chosen by which constructor was used, and reports the
 * outcome through a ResultWrapper. Kind 0 checks whether a document URI exists and reads its size
 * and modification time, and falls back to listing children for tree URIs. Kind 1 deletes a cached
 * drop file or folder under the app cache directory. Kind 2 lists the children of a tree URI,
 * building each child's map with entry, and reports missing or refused access as a
 * directory_access_required error.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public final class DocumentTask implements BackgroundTask {

    /**
     * Selects the branch in invoke: 0 for the metadata lookup, 1 for deleting a cached drop, and
     * any other value for the directory listing. Only the constructors set it.
     */
    public final int kind;
    public final Context context;
    /**
     * A content URI string for kinds 0 and 2, and a relative name under the drops cache folder for
     * kind 1.
     */
    public final String path;
    public final ResultWrapper callback;

    /**
     * Kind 1: deletes the cached drop named by path.
     */
    public DocumentTask(Context context, String path, ResultWrapper callback) {
        this.kind = 1;
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    /**
     * Kind 0: existence and metadata lookup for a document URI.
     */
    public DocumentTask(String path, FileDropPlugin plugin, Context context, ResultWrapper callback) {
        this.kind = 0;
        this.path = path;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Kind 2: lists the children of a tree URI.
     */
    public DocumentTask(String path, ResultWrapper callback, Context context) {
        this.kind = 2;
        this.path = path;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Successful results go to callback.success and access errors to callback.error. Anything else thrown is
     * rethrown unchanged.
     */
    @Override
    public Object invoke() {
        try {
            switch (kind) {
                case 0: {
                    Uri documentUri = Uri.parse(this.path);
                    // Queries go to the URI that resolveDocumentUri returns, but the tree checks
                    // further down use the original documentUri.
                    Uri target = FileDropPlugin.resolveDocumentUri(context, documentUri);
                    String[] projection = new String[]{"_size", "last_modified"};
                    boolean exists;
                    // Both stay 0 when no row is found, when the column is absent, or when it
                    // holds null.
                    long length = 0L;
                    long lastModified = 0L;
                    try {
                        // Any Exception from the query or from reading the row, such as a refused
                        // permission, is caught below and becomes exists false rather than an
                        // error callback.
                        Cursor cursor = context.getContentResolver().query(target, projection, null, null, null);
                        if (cursor == null) {
                            exists = false;
                        } else {
                            // The failure is recorded before rethrowing so that closeFinally in the
                            // finally block receives the cursor together with the primary
                            // exception on both the success and failure paths.
                            Throwable failure = null;
                            try {
                                // Only the first row is read, and a cursor with no rows means the
                                // document was not found.
                                if (cursor.moveToFirst()) {
                                    int sizeIndex = cursor.getColumnIndex("_size");
                                    // getColumnIndex returns -1 for a column the provider lacks,
                                    // so the index check keeps that column from being read.
                                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                                        length = cursor.getLong(sizeIndex);
                                    }

                                    int modifiedIndex = cursor.getColumnIndex("last_modified");
                                    if (modifiedIndex >= 0 && !cursor.isNull(modifiedIndex)) {
                                        lastModified = cursor.getLong(modifiedIndex);
                                    }
                                    exists = true;
                                } else {
                                    exists = false;
                                }
                            } catch (Throwable t) {
                                failure = t;
                                throw t;
                            } finally {
                                kotlin.io.CloseableKt.closeFinally(cursor, failure);
                            }
                        }
                    } catch (Exception e) {
                        // Values read before the failure stay in length and lastModified; only
                        // exists is reset.
                        exists = false;
                    }

                    // A tree URI without metadata still exists if its children can be listed.
                    if (!exists && DocumentsContract.isTreeUri(documentUri)) {
                        try {
                            // The children URI is built from the tree's own document id.
                            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                                documentUri,
                                DocumentsContract.getTreeDocumentId(documentUri)
                            );
                            Cursor children = context.getContentResolver().query(
                                childrenUri,
                                new String[]{"document_id"},
                                null,
                                null,
                                null
                            );
                            // A non-null cursor is enough. It is closed at once without reading
                            // any rows, so an empty directory still counts as existing.
                            if (children != null) {
                                children.close();
                                exists = true;
                            }
                        } catch (Exception e) {
                            exists = false;
                        }
                    }

                    // For example, a found 2048-byte file gives exists true and length 2048, while
                    // a tree found only by listing its children gives exists true with length and
                    // lastModified both 0.
                    Map result = MapUtils.mapOf(
                        new KeyValue[]{
                            new KeyValue("exists", exists),
                            new KeyValue("length", length),
                            new KeyValue("lastModified", lastModified)
                        }
                    );
                    this.callback.success(result);
                    return Unit.INSTANCE;
                }

                case 1: {
                    // The delete target is cacheDir/com.infradise.file_drop/drops/ followed by
                    // path as given, so path may name a nested file or folder.
                    File rootDir = new File(this.context.getCacheDir(), "com.infradise.file_drop");
                    File targetTmpFile = new File(rootDir, "drops/".concat(this.path));
                    // A target that is already gone is not an error, and success(null) is reported
                    // either way.
                    if (targetTmpFile.exists()) {
                        kotlin.io.FilesKt.deleteRecursively(targetTmpFile);
                    }
                    this.callback.success(null);
                    return Unit.INSTANCE;
                }

                default: {
                    Uri directoryUri = Uri.parse(this.path);

                    // Only tree URIs can be listed; any other URI is reported as missing directory
                    // access.
                    if (!DocumentsContract.isTreeUri(directoryUri)) {
                        this.callback.error(
                            "directory_access_required",
                            "Directory access permission is required on Android.",
                            this.path);
                        return Unit.INSTANCE;
                    }

                    String target;
                    try {
                        // A URI that also names a document inside the tree lists that document's
                        // children, and a bare tree URI lists from the tree's root document.
                        target = DocumentsContract.isDocumentUri(this.context, directoryUri) ? DocumentsContract.getDocumentId(directoryUri) : DocumentsContract.getTreeDocumentId(directoryUri);
                    } catch (IllegalArgumentException e) {
                        this.callback.error(
                            "directory_access_required",
                            "Directory access permission is required on Android.",
                            this.path);
                        return Unit.INSTANCE;
                    }

                    Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(directoryUri, target);
                    String[] projection = new String[]{"document_id", "_display_name", "mime_type", "_size", "last_modified"};
                    List<Object> entries = new ArrayList<>();

                    try {
                        // A null cursor and a SecurityException both lead to the same
                        // directory_access_required error, with the original path as details.
                        Cursor cursor = this.context.getContentResolver().query(childrenUri, projection, null, null, null);
                        if (cursor == null) {
                            this.callback.error(
                                "directory_access_required",
                                "Directory access permission is required on Android.",
                                this.path);
                            return Unit.INSTANCE;
                        }

                        Throwable failure = null;
                        try {
                            // Column indexes are looked up once before the loop. A column the
                            // provider lacks gives -1, and its value is then treated as null in
                            // every row.
                            int idIdx = cursor.getColumnIndex("document_id");
                            int nameIdx = cursor.getColumnIndex("_display_name");
                            int mimeIdx = cursor.getColumnIndex("mime_type");
                            int sizeIdx = cursor.getColumnIndex("_size");
                            int timeIdx = cursor.getColumnIndex("last_modified");

                            while (cursor.moveToNext()) {
                                // Rows without a document id are skipped, since no child URI can
                                // be built for them.
                                if (idIdx < 0 || cursor.isNull(idIdx)) {
                                    continue;
                                }

                                Uri documentUriOfChild = DocumentsContract.buildDocumentUriUsingTree(directoryUri, cursor.getString(idIdx));
                                // When the provider gives no display name, NameResolver derives
                                // one from the child's URI.
                                String name = nameIdx >= 0 && !cursor.isNull(nameIdx) ? cursor.getString(nameIdx) : NameResolver.resolveName(documentUriOfChild);
                                String mimeType;
                                if (mimeIdx >= 0 && !cursor.isNull(mimeIdx)) {
                                    mimeType = cursor.getString(mimeIdx);
                                } else {
                                    mimeType = null;
                                }

                                Long length;
                                if (sizeIdx >= 0 && !cursor.isNull(sizeIdx)) {
                                    length = cursor.getLong(sizeIdx);
                                } else {
                                    length = null;
                                }

                                Long lastModified;
                                if (timeIdx >= 0 && !cursor.isNull(timeIdx)) {
                                    lastModified = cursor.getLong(timeIdx);
                                } else {
                                    lastModified = null;
                                }

                                // Missing mime type, size or time go into the map as null, whereas
                                // kind 0 reports missing numbers as 0.
                                Object entry = entry(documentUriOfChild, name, mimeType, length, lastModified);
                                entries.add(entry);
                            }
                        } catch (Throwable t) {
                            failure = t;
                            throw t;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(cursor, failure);
                        }
                    } catch (SecurityException e) {
                        this.callback.error(
                            "directory_access_required",
                            "Directory access permission is required on Android.",
                            this.path);
                        return Unit.INSTANCE;
                    }

                    this.callback.success(entries);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // rethrow lets a checked Throwable leave invoke unwrapped and undeclared.
            throw rethrow(thrown);
        }
    }

    /** One listed document as Flutter gets it; picked files and directories are described the same way. */
    public static Map entry(Uri documentUri, String name, String mimeType, Long length, Long lastModified) {
        // A directory is recognised only by the exact document-provider directory MIME type, so a
        // null mimeType gives false.
        boolean isDirectory = ObjectUtils.areEqual(mimeType, "vnd.android.document/directory");
        // uri and path carry the same string, and isContentUri is always TRUE for maps built here.
        return MapUtils.mapOf(
            new KeyValue[]{
                new KeyValue("uri", documentUri.toString()),
                new KeyValue("path", documentUri.toString()),
                new KeyValue("name", name),
                new KeyValue("mimeType", mimeType),
                new KeyValue("length", length),
                new KeyValue("lastModified", lastModified),
                new KeyValue("isDirectory", isDirectory),
                new KeyValue("isContentUri", Boolean.TRUE)
            }
        );
    }

    /**
     * The cast to T is erased at runtime, so t is thrown unchanged. The RuntimeException return
     * type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
