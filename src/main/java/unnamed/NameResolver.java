package unnamed;

import android.net.Uri;

public final class NameResolver {
    /**
     * A name for a document whose provider gives none: the last path segment after its last '/'
     * or ':', so "primary:Download/a.txt" gives "a.txt".
     */
    public static String resolveName(Uri uri) {
        String segment = uri.getLastPathSegment();
        if (segment == null) return uri.toString();
        return StringUtils.substringAfterLast(StringUtils.substringAfterLast(segment, '/'), ':');
    }
}
