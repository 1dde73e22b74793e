/*
 * Drives the file drop method channel as Dart would, against a test documents provider whose
 * document ids are plain file paths under the activity's files folder. Calls go through the engine
 * messenger. Picker calls are answered with ShadowActivity.receiveResult, and drag events are
 * dispatched to the plugin's drop target view. Replies arrive on the main looper or from
 * background work, so await polls until the reply is received. Error replies surface as
 * PluginException, whose code the tests compare.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.DragEvent;
import android.view.View;

import com.solsavel.ukit.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The file drop channel, called as the Dart side calls it, against a documents provider over a folder. */
@RunWith(RobolectricTestRunner.class)
public class FileDropPluginTest {
    /**
     * The channel the plugin listens on and the authority the Docs provider is registered under.
     */
    private static final String CHANNEL = "com.infradise.file_drop", AUTH = "test.docs";

    /** The host's provider, serving document URIs whose ids are file paths (a children URI lists the folder). */
    public static class Docs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The document id is the file's absolute path, so no id mapping is needed.
            File file = new File(DocumentsContract.getDocumentId(uri));
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in "/children" lists the folder's files; any other URI describes the
            // one file.
            for (File f : uri.getPath().endsWith("/children") ? file.listFiles() : new File[] {file}) {
                // A missing file gives no row, which is how statContentUri comes to report exists
                // false.
                if (f.exists()) cursor.newRow().add("document_id", f.getPath()).add("_display_name", f.getName()).add("_size", f.length())
                    .add("mime_type", f.isDirectory() ? "vnd.android.document/directory" : "text/plain").add("last_modified", f.lastModified());
            }
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reads and writes go straight to the file in the requested mode, so the tests can
            // check the bytes on disk.
            return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public String getType(Uri uri) { return "text/plain"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity activity;
    private File root;
    private Uri tree;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = new File(activity.getFilesDir(), "docs");
        new File(root, "sub").mkdirs();
        write("a.txt", "hello world");
        write("b.txt", "bee");
        // Registering under AUTH makes the document URIs built below resolve to this provider.
        Robolectric.buildContentProvider(Docs.class).create(AUTH);
        // The tree URI over the folder is what the directory calls accept; a plain document URI is
        // refused by them.
        tree = DocumentsContract.buildTreeDocumentUri(AUTH, root.getPath());
    }

    private File write(String name, String text) throws Exception {
        // Text is written as UTF-8; "hello world" gives the 11 bytes checked later.
        return Files.write(new File(root, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    private Uri doc(String name) {
        return DocumentsContract.buildDocumentUri(AUTH, new File(root, name).getPath());
    }

    private EngineMessenger.DartReply send(String method, Object args) {
        return activity.engine.messenger.callMethod(CHANNEL, method, args);
    }

    private Object await(EngineMessenger.DartReply reply) throws Exception {
        // Polls up to 500 times with 10 ms pauses, about 5 seconds, idling the main looper so
        // posted replies arrive.
        for (int i = 0; i < 500 && !reply.received; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.received) Thread.sleep(10);
        }
        // result() throws PluginException for an error reply, and errorOf relies on that.
        return reply.result();
    }

    private Object call(String method, Object args) throws Exception {
        return await(send(method, args));
    }

    private String errorOf(String method, Object args) throws Exception {
        try {
            call(method, args);
        } catch (PluginException e) {
            return e.code;
        }
        // A call that succeeds fails the test.
        throw new AssertionError("no error from " + method);
    }

    /** Starts a picker, checks its intent, answers it as the system picker would and returns the call's answer. */
    private Object pick(String method, Object args, String action, int resultCode, Intent data) throws Exception {
        EngineMessenger.DartReply reply = send(method, args);
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        // The call stays unanswered until the picker result comes back.
        assertFalse(reply.received);
        shadow.receiveResult(started, resultCode, data);
        return await(reply);
    }

    @Test
    public void pickersAnswerWithDescribedDocuments() throws Exception {
        // The extension "*.PNG" becomes the MIME type image/png and is added after the listed
        // type.
        Map<String, Object> filter = Map.of("acceptedTypeGroups", List.of(Map.of("mimeTypes", List.of("text/plain"), "extensions", List.of("*.PNG"))));
        EngineMessenger.DartReply first = send("openFile", filter);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[] {"text/plain", "image/png"}, started.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // A second picker while one is open is refused with PENDING_OPERATION.
        assertEquals("PENDING_OPERATION", errorOf("openDirectory", null));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(doc("a.txt")));
        Map<?, ?> file = (Map<?, ?>) await(first);
        assertEquals("a.txt", file.get("name"));
        assertEquals(11L, ((Number) file.get("length")).longValue());
        assertEquals(doc("a.txt").toString(), file.get("uri"));

        Intent two = new Intent();
        // Multiple selections arrive as ClipData items, and the answer keeps their order.
        two.setClipData(ClipData.newRawUri(null, doc("a.txt")));
        two.getClipData().addItem(new ClipData.Item(doc("b.txt")));
        List<?> files = (List<?>) pick("openFiles", null, Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_OK, two);
        assertEquals("b.txt", ((Map<?, ?>) files.get(1)).get("name"));
        // A cancelled multi-pick answers an empty list, and a cancelled single pick answers null.
        assertEquals(List.of(), pick("openFiles", null, Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_CANCELED, null));
        assertNull(pick("openFile", null, Intent.ACTION_OPEN_DOCUMENT, Activity.RESULT_CANCELED, null));

        Map<?, ?> dir = (Map<?, ?>) pick("openDirectory", null, Intent.ACTION_OPEN_DOCUMENT_TREE, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals("docs", dir.get("name"));
        assertEquals(true, dir.get("isDirectory"));
        // getDirectoryPath answers the tree URI as a string, not a file path.
        assertEquals(tree.toString(), pick("getDirectoryPath", null, Intent.ACTION_OPEN_DOCUMENT_TREE, Activity.RESULT_OK, new Intent().setData(tree)));
        Map<?, ?> access = (Map<?, ?>) pick("requestDirectoryAccess", Map.of("uri", tree.toString(), "name", "docs"), Intent.ACTION_OPEN_DOCUMENT_TREE, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), access.get("uri"));
        try {
            // Cancelling a directory access request is an error, unlike cancelling a file pick.
            pick("requestDirectoryAccess", null, Intent.ACTION_OPEN_DOCUMENT_TREE, Activity.RESULT_CANCELED, null);
            fail();
        } catch (PluginException e) {
            assertEquals("directory_access_denied", e.code);
        }

        // The save replaces "hello world" with the 3 bytes of "new", and the answer describes the
        // written file.
        Map<?, ?> saved = (Map<?, ?>) pick("saveFile", Map.of("bytes", "new".getBytes(), "suggestedName", "a.txt"), Intent.ACTION_CREATE_DOCUMENT, Activity.RESULT_OK, new Intent().setData(doc("a.txt")));
        assertEquals(3L, ((Number) saved.get("length")).longValue());
        assertEquals("new", new String(Files.readAllBytes(new File(root, "a.txt").toPath())));
    }

    @Test
    public void listsStatsReadsAndWritesContentUris() throws Exception {
        List<?> entries = (List<?>) call("listDirectory", Map.of("uri", tree.toString()));
        // The folder holds a.txt, b.txt and sub, and only sub is a directory.
        assertEquals(3, entries.size());
        for (Object e : entries) {
            Map<?, ?> entry = (Map<?, ?>) e;
            assertEquals(entry.get("name").equals("sub"), entry.get("isDirectory"));
        }
        assertEquals("INVALID_URI", errorOf("listDirectory", Map.of()));
        // A single-document URI cannot be listed and gives directory_access_required.
        assertEquals("directory_access_required", errorOf("listDirectory", Map.of("uri", doc("a.txt").toString())));

        Map<?, ?> stat = (Map<?, ?>) call("statContentUri", Map.of("uri", doc("a.txt").toString()));
        assertEquals(true, stat.get("exists"));
        assertEquals(11L, ((Number) stat.get("length")).longValue());
        assertEquals(false, ((Map<?, ?>) call("statContentUri", Map.of("uri", doc("gone.txt").toString()))).get("exists"));

        // With start 3 and end 8 the end is exclusive, so the read gives characters 3 through 7 of
        // "hello world": "lo wo".
        assertEquals("lo wo", new String((byte[]) call("readContentUri", Map.of("uri", doc("a.txt").toString(), "start", 3, "end", 8))));
        assertEquals("INVALID_URI", errorOf("readContentUri", Map.of()));
        // writeContentUri answers null and replaces the file's contents, so "bee" becomes "xy".
        assertNull(call("writeContentUri", Map.of("uri", doc("b.txt").toString(), "bytes", "xy".getBytes())));
        assertEquals("xy", new String(Files.readAllBytes(new File(root, "b.txt").toPath())));
        assertEquals("INVALID_URI", errorOf("writeContentUri", Map.of("bytes", new byte[1])));

        // The security-scoped calls answer false to start and true to stop, and they touch no
        // file.
        assertEquals(false, call("startAccessingSecurityScopedResource", Map.of("uri", tree.toString())));
        assertEquals(true, call("stopAccessingSecurityScopedResource", Map.of("uri", tree.toString())));
        assertEquals("UNSUPPORTED", errorOf("getDirectoryPaths", null));
    }

    @Test
    public void streamsContentInChunks() throws Exception {
        // The stream starts at offset 2, so the first 5 bytes are "llo w".
        String id = (String) call("openContentStream", Map.of("uri", doc("a.txt").toString(), "start", 2));
        assertEquals("llo w", new String((byte[]) call("readContentStreamChunk", Map.of("streamId", id, "length", 5))));
        // Only 4 bytes remain, so the chunk is shorter than asked for.
        assertEquals("orld", new String((byte[]) call("readContentStreamChunk", Map.of("streamId", id, "length", 5))));
        // At the end, and with no length given, the chunk is empty rather than an error.
        assertEquals(0, ((byte[]) call("readContentStreamChunk", Map.of("streamId", id))).length);
        assertNull(call("closeContentStream", Map.of("streamId", id)));
        // Reading a closed stream id also gives an empty chunk instead of an error.
        assertEquals(0, ((byte[]) call("readContentStreamChunk", Map.of("streamId", id))).length);
        assertEquals("INVALID_URI", errorOf("openContentStream", Map.of()));
    }

    @Test
    public void sessionCacheFileIsWrittenAsAFile() throws Exception {
        File file = FileDropPlugin.getSessionCacheFile(activity, "s1", "a.txt");
        // The returned file's folder already exists, so it can be written without creating
        // directories.
        Files.write(file.toPath(), new byte[] {7});
        assertEquals(1, file.length());
    }

    @Test
    public void dragsReachFlutterAndDropsBecomeSessions() throws Exception {
        View target = FileDropPlugin.findDropTargetView(activity.getWindow().getDecorView());
        // Positions are sent to the view in physical pixels and expected back in logical pixels,
        // so 100 * density is reported as 100.0.
        float density = target.getResources().getDisplayMetrics().density;
        ClipDescription offer = new ClipDescription("drop", new String[] {"text/uri-list", "text/plain", "image/png"});
        ClipData clip = new ClipData(offer, new ClipData.Item(doc("a.txt")));
        clip.addItem(new ClipData.Item(doc("b.txt")));
        clip.addItem(new ClipData.Item("note"));
        // Two drags as the platform sends them: one leaves (ended without a drop), one drops.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED,
                DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(100 * density).setY(40 * density)
                .setClipDescription(offer).setClipData(action == DragEvent.ACTION_DROP ? clip : null).build());
        }
        List<MethodCall> calls = activity.engine.messenger.sentCalls(CHANNEL);
        // Waits until five calls arrive: entered, updated and exited for the first drag, then
        // updated and performDrop for the second.
        for (int i = 0; i < 500 && calls.size() < 5; i++, calls = activity.engine.messenger.sentCalls(CHANNEL)) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("onDragEntered", calls.get(0).method);
        assertEquals("onDragUpdated", calls.get(1).method);
        assertEquals(100.0, ((Number) calls.get(1).<Object>argument("x")).doubleValue(), 1e-6);
        Map<?, ?> offered = calls.get(1).argument("offer");
        // Of the three offered types, only text/plain is reported as a string type, and the offer
        // counts one item.
        assertEquals(List.of(Map.of("mimeType", "text/plain")), offered.get("strings"));
        assertEquals(1, ((List<?>) offered.get("items")).size());
        assertEquals("onDragExited", calls.get(2).method);
        assertEquals("onDragUpdated", calls.get(3).method);

        MethodCall drop = calls.get(4);
        assertEquals("onPerformDrop", drop.method);
        String session = drop.argument("sessionId");
        List<?> items = drop.argument("items");
        // The two URI items become session file items; the plain text item is reported under
        // strings.
        assertEquals(2, items.size());
        // Each URI item is copied into a session cache file, and item 1 holds b.txt's bytes.
        File copied = new File((String) ((Map<?, ?>) items.get(1)).get("path"));
        assertEquals("bee", new String(Files.readAllBytes(copied.toPath())));
        assertEquals("note", ((Map<?, ?>) ((List<?>) drop.argument("strings")).get(0)).get("value"));

        assertNull(call("releaseDropSession", Map.of("sessionId", session)));
        // Releasing the session deletes its copied files.
        assertFalse(copied.exists());
        // Temporary files live in a cache folder named after the channel.
        File cache = new File(activity.getCacheDir(), CHANNEL);
        new File(cache, "x").mkdirs();
        assertEquals(true, call("clearTemporaryFiles", null));
        // clearTemporaryFiles deletes the whole folder, including entries that no session created.
        assertFalse(cache.exists());
    }
}
