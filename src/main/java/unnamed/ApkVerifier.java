/*
 * Checks a file's contents against an expected SHA-256 hex digest by hashing the whole file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ApkVerifier {
    private ApkVerifier() {
    }

    /** True when the file's SHA-256, in hex, is the expected digest (case aside). */
    public static boolean verify(Context context, File file, String digest) throws IOException, NoSuchAlgorithmException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // Hashes the file in 8 KiB chunks so that large files are never held in memory whole;
            // only the n bytes actually read go into the digest.
            for (int n; (n = in.read(buffer)) != -1; ) sha.update(buffer, 0, n);
        }
        // BigInteger with signum 1 reads the 32 digest bytes as a positive number, and %064x pads
        // to 64 hex digits so leading zero bytes survive: a digest starting 0x0a gives "0a…", not
        // "a…".
        return String.format("%064x", new BigInteger(1, sha.digest())).equalsIgnoreCase(digest);
    }
}
