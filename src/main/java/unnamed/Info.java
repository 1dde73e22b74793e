/*
 * Parses and packs major.minor.patch versions; numericValue is built lazily so that versions
 * compare as one number.
 */
package unnamed;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A library version, major.minor.patch[-description]; numericValue orders versions.
 */
public final class Info {
    /** The lowest version worked with. */
    public static final Info MIN = new Info(0, 1, 0);

    private static final Pattern FORMAT = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(-.+)?");

    public final LazyValue numericValue;

    public Info(int major, int minor, int patch) {
        // Each part gets 32 bits, so 1.2.3 becomes (1 << 64) | (2 << 32) | 3, and for non-negative
        // parts major outranks minor and minor outranks patch.
        numericValue = new LazyValue(() -> BigInteger.valueOf(major).shiftLeft(32).or(BigInteger.valueOf(minor))
            .shiftLeft(32).or(BigInteger.valueOf(patch)));
    }

    /** The version the text gives; null when it gives none. */
    public static Info parse(String text) {
        Matcher matcher = text == null ? null : FORMAT.matcher(text);
        // The whole text must match; a '-' description is accepted but dropped, so '1.2.3-beta'
        // parses as 1.2.3.
        if (matcher == null || !matcher.matches()) return null;
        // A part too big for an int makes parseInt throw instead of returning null.
        return new Info(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
    }
}
