/*
 * Turns a drop into one onPerformDrop message: each URI item is copied into the session's cache
 * folder and described, each text-only item becomes a string entry, and the assembled session map
 * is posted to the main handler.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies a drop's URIs into its session folder (cache/com.infradise.file_drop/drops/id) and sends
 * the session to Flutter as onPerformDrop: id, copied items, dropped text and where it fell.
 * Items that cannot be copied are left out.
 */
public final class DragDropTask implements Runnable {
    public final FileDropPlugin plugin;
    public final Context context;
    public final String sessionId;
    public final List<DragItem> items;
    public final double x;
    public final double y;

    public DragDropTask(FileDropPlugin plugin, Context context, String sessionId, List<DragItem> items, double x, double y) {
        this.plugin = plugin;
        this.context = context;
        this.sessionId = sessionId;
        this.items = items;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        File sessionRoot = FileDropPlugin.getSessionCacheFile(context, "drops", sessionId);
        List<Object> files = new ArrayList<>();
        List<Object> strings = new ArrayList<>();
        // The loop index goes to the copy, so each item keeps its own position even when others
        // are skipped; an item with a URI never contributes its text.
        for (int i = 0; i < items.size(); i++) {
            DragItem item = items.get(i);
            if (item.uri != null) {
                File file = FileDropPlugin.copyContentUri(context, item.uri, sessionRoot, i, NameResolver.resolveName(item.uri));
                if (file != null) {
                    // mimeType comes from the content resolver and may be null; length is the
                    // copied file's size and isDirectory is always false here.
                    files.add(MapUtils.mapOf(
                        new KeyValue("uri", item.uri.toString()),
                        new KeyValue("path", file.getAbsolutePath()),
                        new KeyValue("name", file.getName()),
                        new KeyValue("mimeType", context.getContentResolver().getType(item.uri)),
                        new KeyValue("length", file.length()),
                        new KeyValue("isDirectory", Boolean.FALSE)
                    ));
                }
            } else if (item.text != null) {
                strings.add(MapUtils.mapOf(new KeyValue("mimeType", "text/plain"), new KeyValue("value", item.text)));
            }
        }
        Map session = MapUtils.mapOf(
            new KeyValue("sessionId", sessionId),
            new KeyValue("items", files),
            new KeyValue("strings", strings),
            new KeyValue("x", x),
            new KeyValue("y", y)
        );
        // The channel is read when the post runs on the main thread, not when the task was built;
        // with no channel by then the session is dropped silently, and no reply is awaited.
        plugin.mainHandler.post(() -> {
            ChannelBinding channel = plugin.channel;
            if (channel != null) channel.invokeMethod("onPerformDrop", session, null);
        });
    }
}
