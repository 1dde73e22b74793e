/*
 * DragDropTask copies the URI when present and uses the text only when the URI is null.
 */
package unnamed;

import android.net.Uri;

/**
 * One dropped clip item, copied out of the drag event: its URI and its text, either may be null.
 */
public final class DragItem {
    public final Uri uri;
    public final String text;

    public DragItem(Uri uri, String text) {
        this.uri = uri;
        this.text = text;
    }
}
