/*
 * Reads the next chunk of a stream opened by OpenStreamTask and replies with the bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

/**
 * Answers readContentStreamChunk with up to length next bytes of an open stream; an empty array
 * at its end.
 */
public final class ReadChunkTask implements BackgroundTask {
    public final InputStream input;
    public final int length;
    public final ResultWrapper result;

    public ReadChunkTask(InputStream input, int length, ResultWrapper result) {
        this.input = input;
        this.length = length;
        this.result = result;
    }

    @Override
    public Object invoke() throws IOException {
        // The stream is left open for later chunks; length is widened to a long for the end bound.
        result.success(FileDropPlugin.readRange(input, null, (long) length));
        return Unit.INSTANCE;
    }
}
