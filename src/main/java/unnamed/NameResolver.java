/*
 * Keeps a set of contributors for resolving and, on its own, derives a display name from a
 * document URI whose provider reports none; the two parts share no state.
 */
package unnamed;

import android.net.Uri;

import java.util.Set;

/**
 * Two things under one name: a resolver over every contributing component, and the fallback name
 * of a document.
 */
public final class NameResolver {
    public final Set contributors;

    public NameResolver(Set contributors) {
        // The set is stored as passed, not copied, so later changes to it show through.
        this.contributors = contributors;
    }

    /**
     * A name for a document whose provider gives none: the last path segment after its last '/'
     * or ':', so "primary:Download/a.txt" gives "a.txt".
     */
    public static String resolveName(Uri uri) {
        String segment = uri.getLastPathSegment();
        // getLastPathSegment gives null when the URI has no path segments, and then the whole URI
        // string becomes the name.
        if (segment == null) return uri.toString();
        return StringUtils.substringAfterLast(StringUtils.substringAfterLast(segment, '/'), ':');
    }
}
