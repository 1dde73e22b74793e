/*
 * Closes the held Resource when invoked; kind decides whether a null resource is tolerated.
 */
package unnamed;

import androidx.camera.core.ImageProcessingUtil;

public final class ResourceCloser implements ThrowingConsumer {
    public final int kind;
    public final Resource resource;

    /**
     * Only the second Resource argument is kept; it is the one closed.
     */
    public ResourceCloser(Resource unused, Resource resource, int kind) {
        this.kind = kind;
        this.resource = resource;
    }

    @Override
    public final void close(CompletionHandle completer) throws Exception {
        switch (this.kind) {
            case 0:
                int imageCount = ImageProcessingUtil.imageCount;
                // Kind 0 closes only a non-null resource.
                if (this.resource != null) {
                    this.resource.close();
                    return;
                }
                return;
            default:
                int imagesInUse = ImageProcessingUtil.imageCount;
                // Any kind other than 0 closes without a null check.
                this.resource.close();
                return;
        }
    }
}
