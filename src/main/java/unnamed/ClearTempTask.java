/*
 * A background task that removes the plugin's cache directory and reports the outcome through the
 * wrapped result.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.io.FilesKt;

/**
 * Deletes the plugin's cache folder (drop sessions and all) and answers whether it is gone.
 */
public final class ClearTempTask implements BackgroundTask {
    public final int kind;
    public final Context context;
    public final ResultWrapper result;

    public ClearTempTask(int kind, Context context, ResultWrapper result) {
        this.kind = kind;
        this.context = context;
        this.result = result;
    }

    @Override
    public Object invoke() {
        File root = new File(context.getCacheDir(), "com.infradise.file_drop");
        // Sends the boolean from deleteRecursively as the answer; false means something under the
        // folder could not be deleted.
        result.success(FilesKt.deleteRecursively(root));
        // The answer has already gone out through result, so the return value carries nothing.
        return Unit.INSTANCE;
    }
}
