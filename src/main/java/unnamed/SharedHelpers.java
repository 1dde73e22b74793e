/*
 * Static helpers: base-36 key strings for ints, ISO date-time parsing to epoch millis, and closing
 * a Closeable without passing on an IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;

/**
 * Small shared helpers.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    /** The int as a key string: its digits in the largest radix. */
    public static String toKeyString(int value) {
        // For example 100 becomes "2s" (2 × 36 + 28), and -1 becomes "-1".
        return Integer.toString(value, Character.MAX_RADIX);
    }

    /** Epoch millis of an xs:dateTime; without a time zone it is UTC. */
    public static long parseDateTimeMillis(String value) throws IOException {
        try {
            // parseBest tries OffsetDateTime first, so an input with an offset keeps it; an input
            // without one falls back to LocalDateTime and is then pinned to UTC.
            TemporalAccessor time = DateTimeFormatter.ISO_DATE_TIME.parseBest(value, OffsetDateTime::from, LocalDateTime::from);
            OffsetDateTime dateTime = time instanceof OffsetDateTime ? (OffsetDateTime) time : ((LocalDateTime) time).atOffset(ZoneOffset.UTC);
            return dateTime.toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // Parse failures surface as IOException carrying the input in the message, so callers
            // handle them like read errors.
            throw new IOException("Invalid date/time format: " + value, e);
        }
    }

    /** Closes, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
