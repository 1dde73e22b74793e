/*
 * Static slot that any code may set; readers must handle null.
 */
package unnamed;

/**
 * The sink results go to by default; null until one is set.
 */
public final class SinkHolder {
    public static ResultSink defaultSink;

    private SinkHolder() {
    }
}
