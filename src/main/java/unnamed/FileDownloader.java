/*
 * Downloads the record's URL to a file over the network binding, appending to bytes already on
 * disk and reporting progress per write; download repeats fetch until it succeeds, attempts run
 * out or the stop signal fires.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Streams the record's URL into file through the binding. A partial file is resumed with a Range
 * request; a failed try is made again, resuming, up to attempts times unless the run must stop.
 */
public final class FileDownloader {
    public static final int TIMEOUT_MS = 30000;

    public final UpdateRecord record;
    public final File file;
    public final NetworkBinding binding;
    public final StopSignal stop;
    public final ProgressReporter reporter;
    public final int attempts;

    public FileDownloader(UpdateRecord record, File file, NetworkBinding binding, StopSignal stop, ProgressReporter reporter, int attempts) {
        this.record = record;
        this.file = file;
        this.binding = binding;
        this.stop = stop;
        this.reporter = reporter;
        this.attempts = attempts;
    }

    public void download() throws IOException {
        for (int attempt = 1; ; attempt++) {
            try {
                fetch();
                return;
            } catch (IOException e) {
                // With attempts 3, failures on tries 1 and 2 retry and the third rethrows;
                // attempts of 0 or 1 never retry, and a stop rethrows at once.
                if (attempt >= attempts || stop.shouldStop()) throw e;
            }
        }
    }

    private void fetch() throws IOException {
        // The file's current length is the resume point: 0 for a new file, else the bytes an
        // earlier try saved.
        long offset = file.length();
        HttpURLConnection connection = (HttpURLConnection) binding.open(new URL(record.url));
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = connection.getResponseCode();
            // A range past the end: the partial file already holds every byte.
            if (code == 416 && offset > 0) return;
            // A full answer to a range request starts the file over.
            if (code == HttpURLConnection.HTTP_OK) offset = 0;
            else if (code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("HTTP " + code);
            long length = connection.getContentLengthLong();
            // total is -1 when no length is sent; otherwise a 206 answer to bytes=1000- carrying
            // 500 bytes gives 1500.
            long total = length < 0 ? -1 : offset + length;
            // Appends when resuming and truncates when offset is 0, so a 200 answer overwrites any
            // partial bytes.
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                long done = offset;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Checked after each read and before writing, so a stop ends the try with an
                    // IOException that download rethrows without retrying.
                    if (stop.shouldStop()) throw new IOException("Update job stopped");
                    out.write(buffer, 0, n);
                    done += n;
                    reporter.report(done, total);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
