package unnamed;

/**
 * Holder type of the activity's content adapter field; the Flutter view draws the content.
 */
public final class ContentAdapter {
}
