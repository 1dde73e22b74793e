/*
 * Describes each picked URI with PickedUriTask.describe and sends the whole list as the request's
 * single success result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Answers a multi-select picker with every picked file described, in the order picked.
 */
public final class MultiPickedTask implements BackgroundTask {
    public final Context context;
    public final List<Uri> uris;
    public final PendingRequest request;

    public MultiPickedTask(FileDropPlugin plugin, Context context, List<Uri> uris, PendingRequest request) {
        this.context = context;
        this.uris = uris;
        this.request = request;
    }

    @Override
    public Object invoke() {
        List<Object> files = new ArrayList<>(uris.size());
        // The list is presized to the URI count, and an empty pick answers with an empty list.
        for (Uri uri : uris) files.add(PickedUriTask.describe(context, uri, null));
        request.result.success(files);
        // Returns Unit as the task's value; the answer itself goes through request.result.
        return Unit.INSTANCE;
    }
}
