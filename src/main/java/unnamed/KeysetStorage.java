/*
 * Reads and writes a Tink keyset that is stored encrypted inside an EncryptedKeyset protobuf,
 * using a cipher and associated data given by the caller. readKeyset parses the outer message from
 * a byte stream, decrypts its payload and parses the result as a Keyset before wrapping it in a
 * handle. storeKeyset does the reverse: it encrypts the serialized keyset, adds the handle's
 * KeysetInfo and saves the hex text through a SharedPreferences editor. The same aad must be used
 * on both sides for a stored keyset to read back.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.subtle.Hex;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public abstract class KeysetStorage {
    /**
     * Returns null when the stored ciphertext is empty or an InvalidProtocolBufferException is raised
     * while decrypting or parsing. Throws if the decrypted keyset has no keys.
     */
    public static KeysetHandle readKeyset(ValueHolder reader, KeysetCipher aead, byte[] aad) throws IOException, GeneralSecurityException {
        // reader.value must be a ByteArrayInputStream, and the finally block closes it even when
        // parsing fails.
        ByteArrayInputStream input = (ByteArrayInputStream) reader.value;
        EncryptedKeyset data;
        try {
            // A malformed outer message throws from here and propagates; only the inner parse
            // below is turned into null.
            data = EncryptedKeyset.parseFrom(input, ExtensionRegistryLite.getEmptyRegistry());
        } finally {
            input.close();
        }
        if (data.getEncryptedKeyset().size() == 0) {
            Logger.warn("empty keyset");
            return null;
        }

        Keyset ksProto;
        try {
            // The aad given here must equal the one used by storeKeyset for the same ciphertext.
            ksProto = Keyset.parseFrom(aead.decrypt(data.getEncryptedKeyset().toByteArray(), aad),
                    ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException ex) {
            Logger.warn("invalid keyset, corrupted key material");
            return null;
        }
        if (ksProto == null || ksProto.getKeyCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return CleartextKeysetHandle.fromKeyset(ksProto);
    }

    public static void storeKeyset(KeysetHandle handle, KeyValue writer, KeysetCipher aead, byte[] aad) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        Keyset ksProto = CleartextKeysetHandle.getKeyset(handle);

        // Only the ciphertext of the serialized keyset is stored, never the plaintext bytes.
        byte[] encrypted = aead.encrypt(ksProto.toByteArray(), aad);
        EncryptedKeyset.Builder out = EncryptedKeyset.newBuilder();

        ByteString enc = ByteString.copyFrom(encrypted, 0, encrypted.length);
        out.setEncryptedKeyset(enc);

        // KeysetInfo holds key metadata without key material and is stored beside the ciphertext.
        KeysetInfo ks = handle.getKeysetInfo();

        out.setKeysetInfo(ks);

        EncryptedKeyset data = out.build();

        // writer.first must be a SharedPreferences.Editor and writer.second the preference key.
        // commit writes synchronously, and a false result becomes an IOException.
        if (!((SharedPreferences.Editor) writer.first).putString((String) writer.second, Hex.encode(data.toByteArray())).commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }
}
