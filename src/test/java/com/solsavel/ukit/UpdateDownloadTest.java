/*
 * Runs ApkDownloadJob against a local HTTP server that serves a 40000-byte random payload. The
 * server can pause halfway on a latch and honours Range requests. UpdateStateStore is installed as
 * the shared instance and records each reported state as "status downloaded", so tests can assert
 * the sequence. Each test schedules a record, builds JobParameters for a network with a chosen
 * transport, starts the job and polls until it finishes, then checks the moved APK, the partial
 * file and the reschedule flag.
 */
package com.solsavel.ukit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.OpenableColumns;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import unnamed.EventConsumer;
import unnamed.KindedFunction;
import unnamed.UpdateRecord;
import unnamed.UpdateStateStore;

/** The update: a saved record downloaded by ApkDownloadJob over plain Wi-Fi from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateDownloadTest.NetworkDns.class)
public class UpdateDownloadTest {
    /** Network's lookup goes through Android's per-network resolver, absent on the JVM: use the JVM's. */
    @Implements(Network.class)
    public static class NetworkDns extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws Exception {
            return InetAddress.getAllByName(host);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * At 40000 bytes, the server's halfway pause falls at 20000.
     */
    private final byte[] payload = new byte[40000];
    /**
     * Range headers in request order, with null for a request that had none.
     */
    private final List<String> ranges = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * The count of 0 lets await return at once; a test that sets a count of 1 makes the server
     * stall after the first half.
     */
    private CountDownLatch gate = new CountDownLatch(0);
    private HttpServer server;
    private UpdateStateStore store;
    private ApkDownloadJob job;

    @Before
    public void setUp() throws Exception {
        // The fixed seed gives the same payload bytes on every run.
        new Random(5).nextBytes(payload);
        // Port 0 lets the system pick a free port; schedule reads it back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // Strips every non-digit, so "bytes=20000-" becomes 20000. This works only for
            // open-ended ranges.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A ranged request gets 206 and a length of just the remaining bytes, for example
            // 40000 - 20000 = 20000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, payload.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // From offset 0 the split is at 20000. For a ranged request half equals from, so
                // nothing is written before the gate and all the rest is written after it.
                int half = from == 0 ? payload.length / 2 : from;
                out.write(payload, from, half - from);
                // Flushing makes the first half reach the client while the handler waits on the
                // gate.
                out.flush();
                gate.await();
                out.write(payload, half, payload.length - half);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        // Installed as the shared instance so the job and the test use the same store and
        // listener.
        UpdateStateStore.instance = store = new UpdateStateStore(app);
        store.listener = new KindedFunction(1, (EventConsumer) s -> heard.add(((UpdateStateStore.State) s).status + " " + ((UpdateStateStore.State) s).downloaded), EventConsumer.class, "accept", "accept(Ljava/lang/Object;)V", 0, 0, 0);
        // Builds the job service through its lifecycle so onStartJob can be called directly.
        job = Robolectric.setupService(ApkDownloadJob.class);
    }

    @After
    public void tearDown() {
        // Releases any handler still blocked on the gate before the server stops.
        gate.countDown();
        server.stop(0);
    }

    private UpdateRecord schedule(String digest) throws Exception {
        // A null digest means the SHA-256 of the payload in hex, which matches. Any other string,
        // such as "00", will not.
        if (digest == null) digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(payload));
        UpdateRecord record = new UpdateRecord("u1", "http://127.0.0.1:" + server.getAddress().getPort() + "/u1.apk", digest);
        store.scheduleDownload(record);
        return record;
    }

    private JobParameters params(String id, int transport) {
        // The network id 7 only has to match the id the capabilities are registered under.
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkCapabilities(network, capabilities);
        PersistableBundle extras = new PersistableBundle();
        // The job reads the record id from its extras. onStartJob refuses an id that does not
        // match the scheduled record.
        extras.putString("id", id);
        // The network passed last is the one the job treats as its connection.
        return new JobParameters(null, null, UpdateStateStore.JOB_ID, extras, null, null, 0, false, false, false, null, null, network);
    }

    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper each pass so posted state reports
        // run.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scheduledRecordIsDownloadedCheckedAndMoved() throws Exception {
        UpdateRecord record = schedule(null);
        JobInfo info = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        // Scheduling asks for an unmetered network.
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, info.getNetworkType());
        assertTrue(job.onStartJob(params(info.getExtras().getString("id"), NetworkCapabilities.TRANSPORT_WIFI)));
        await(() -> shadowOf(job).getIsJobFinished());
        assertArrayEquals(payload, Files.readAllBytes(store.apkFileFor(record).toPath()));
        // After the move, the partial download file is gone and no reschedule was requested.
        assertFalse(store.getDownloadFile(record).exists() || shadowOf(job).getIsRescheduleNeeded());
        assertEquals("downloading 0", heard.get(0));
        // The first state reported is "downloading 0" and the last is "completed 40000".
        assertEquals("completed 40000", heard.get(heard.size() - 1));
    }

    @Test
    public void mismatchedDigestIsNotMoved() throws Exception {
        UpdateRecord record = schedule("00");
        assertTrue(job.onStartJob(params("u1", NetworkCapabilities.TRANSPORT_WIFI)));
        await(() -> shadowOf(job).getIsJobFinished());
        // A bad digest fails only after all 40000 bytes arrive. The APK is not moved and the job
        // is not retried.
        assertFalse(store.apkFileFor(record).exists() || shadowOf(job).getIsRescheduleNeeded());
        assertEquals("failed 40000", heard.get(heard.size() - 1));
    }

    @Test
    public void stoppedJobKeepsPartialAndResumesWithRange() throws Exception {
        // With a count of 1 the server stops after the first 20000 bytes until the test releases
        // it.
        gate = new CountDownLatch(1);
        UpdateRecord record = schedule(null);
        JobParameters params = params("u1", NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(job.onStartJob(params));
        await(() -> heard.contains("downloading 20000"));
        // A stop asks to be rescheduled and keeps the bytes already written.
        assertTrue(job.onStopJob(params));
        gate.countDown();
        assertEquals("paused 20000", heard.get(heard.size() - 1));
        // A fresh store reads the saved record back from persistent storage, so the 20000 must
        // have been saved rather than only held in memory.
        assertEquals(20000, new UpdateStateStore(app).getSavedRecord().downloaded);
        assertEquals(20000, store.getDownloadFile(record).length());

        assertTrue(job.onStartJob(params));
        await(() -> shadowOf(job).getIsJobFinished());
        // The resumed request asks for bytes from 20000 on, and the server answers 206 with the
        // remaining 20000.
        assertEquals("bytes=20000-", ranges.get(1));
        assertArrayEquals(payload, Files.readAllBytes(store.apkFileFor(record).toPath()));
    }

    @Test
    public void otherIdIsRefusedAndNoWifiIsRecorded() throws Exception {
        schedule(null);
        // A job for an id other than the scheduled record's is refused outright.
        assertFalse(job.onStartJob(params("u2", NetworkCapabilities.TRANSPORT_WIFI)));
        // On a cellular-only network the job still starts, but it records an IO failure, asks to
        // be rescheduled, reports "retrying 0" and never contacts the server.
        assertTrue(job.onStartJob(params("u1", NetworkCapabilities.TRANSPORT_CELLULAR)));
        await(() -> shadowOf(job).getIsJobFinished());
        assertTrue(shadowOf(job).getIsRescheduleNeeded() && new UpdateStateStore(app).getSavedRecord().ioFailed);
        assertEquals("retrying 0", heard.get(heard.size() - 1));
        assertTrue(ranges.isEmpty());
    }

    @Test
    public void downloadedFileIsServedByContentUri() throws Exception {
        UpdateRecord record = schedule(null);
        // The file is placed directly, so this test exercises only the content provider and not
        // the download.
        store.apkFileFor(record).getParentFile().mkdirs();
        Files.write(store.apkFileFor(record).toPath(), payload);
        // The path updates/u1/update.apk maps to the APK file of record u1.
        Uri uri = Uri.parse("content://com.solsavel.ukit.updates/updates/u1/update.apk");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(payload, in.readAllBytes());
        }
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The SIZE column reports the file's byte length.
            assertEquals(40000, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
