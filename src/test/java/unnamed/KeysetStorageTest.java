/*
 * Checks that a keyset saved with KeysetStorage.storeKeyset reads back unchanged through
 * readKeyset, and what readKeyset does with empty, unparseable and keyless stored input. Every
 * case uses the one cipher and associated data held in the fields. The round trip writes through a
 * SharedPreferences editor and reads the saved string back as hex bytes.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.subtle.Hex;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class KeysetStorageTest {
    /**
     * The same cipher and aad are used by sealed() and by every read, so each test input is sealed
     * with exactly what readKeyset is given.
     */
    private final KeysetCipher cipher = new KeysetCipher(new SecretKeySpec(new byte[16], "AES"));
    private final byte[] aad = {1, 2};

    @Test
    public void storedKeysetReadsBack() throws Exception {
        // Tink must have the AEAD key managers registered before entries can be built from
        // parameter names like AES128_GCM.
        AeadConfig.register();
        // Two entries with only the first primary, so the round trip must keep non-primary keys
        // and which key is primary.
        KeysetHandle handle = KeysetHandle.newBuilder()
                .addEntry(KeysetHandle.generateEntryFromParametersName("AES128_GCM").withRandomId().makePrimary())
                .addEntry(KeysetHandle.generateEntryFromParametersName("AES256_GCM").withRandomId())
                .build();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("keys", 0);
        // storeKeyset writes under "k", and the next line reads that preference as a hex string
        // and decodes it before reading.
        KeysetStorage.storeKeyset(handle, new KeyValue(prefs.edit(), "k"), cipher, aad);
        KeysetHandle back = KeysetStorage.readKeyset(new ValueHolder(new ByteArrayInputStream(
                Hex.decode(prefs.getString("k", null)))), cipher, aad);
        // Comparing the cleartext keyset protos checks key material, ids and the primary id, not
        // just handle identity.
        assertEquals(CleartextKeysetHandle.getKeyset(handle), CleartextKeysetHandle.getKeyset(back));
    }

    @Test
    public void emptyCorruptAndKeylessKeysets() throws Exception {
        // A stored message with no fields set reads as null rather than throwing.
        assertNull(read(EncryptedKeyset.getDefaultInstance()));
        // A single byte that decrypts but is not a valid keyset also gives null.
        assertNull(read(sealed(new byte[] {(byte) 0xff})));
        // Zero bytes parse as a keyset with no keys, and that case throws instead of returning
        // null.
        assertThrows(GeneralSecurityException.class, () -> read(sealed(new byte[0])));
    }

    private EncryptedKeyset sealed(byte[] keyset) throws Exception {
        return EncryptedKeyset.newBuilder().setEncryptedKeyset(ByteString.copyFrom(cipher.encrypt(keyset, aad))).build();
    }

    private KeysetHandle read(EncryptedKeyset stored) throws Exception {
        // The message is serialized and handed over as a stream, as stored data would be.
        return KeysetStorage.readKeyset(new ValueHolder(new ByteArrayInputStream(stored.toByteArray())), cipher, aad);
    }
}
