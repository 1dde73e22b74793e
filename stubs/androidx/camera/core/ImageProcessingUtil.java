// Stand-in for CameraX's ImageProcessingUtil (androidx.camera.core), not served here. Its callers
// only read the field `imageCount`, which loads the class before they work on images.
package androidx.camera.core;

/**
 * Holds only the static counter and a private constructor; CameraX's real class also offers static
 * image conversion methods, which this one lacks.
 */
public final class ImageProcessingUtil {
    /** The library's count of images in use; nothing here changes it. */
    public static int imageCount;

    private ImageProcessingUtil() {
    }
}
