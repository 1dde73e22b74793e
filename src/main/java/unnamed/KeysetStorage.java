package unnamed;

import android.content.SharedPreferences;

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
     * Returns null when the stored ciphertext is empty or an InvalidMessageException is raised
     * while decrypting or parsing. Throws if the decrypted keyset has no keys.
     */
    public static MethodCall readKeyset(ValueHolder reader, KeysetCipher aead, byte[] aad) throws IOException, GeneralSecurityException {
        ByteArrayInputStream input = (ByteArrayInputStream) reader.value;
        EncryptedKeyset data;
        try {
            data = EncryptedKeyset.parseFrom(input, ParseRegistry.empty());
        } finally {
            // The stream is closed even when parsing throws.
            input.close();
        }
        // Empty ciphertext means nothing usable is stored, so it is not passed to decrypt.
        if (data.getEncryptedKeyset().size() == 0) {
            Logger.warn("empty keyset");
            return null;
        }

        Keyset ksProto;
        try {
            ksProto = Keyset.parseFrom(aead.decrypt(data.getEncryptedKeyset().toByteArray(), aad),
                    ParseRegistry.empty());
        } catch (InvalidMessageException ex) {
            Logger.warn("invalid keyset, corrupted key material");
            return null;
        }
        // A keyset that parses but holds no keys is an error, unlike empty ciphertext.
        if (ksProto == null || ksProto.getKeyCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return MethodCall.fromKeyset(ksProto);
    }

    /**
     * The same aad must be given to readKeyset later, or decryption of the stored value fails.
     */
    public static void storeKeyset(MethodCall handle, ValuePair args, KeysetCipher aead, byte[] aad) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        Keyset ksProto = handle.getKeyset();

        byte[] encrypted = aead.encrypt(ksProto.toByteArray(), aad);
        MessageBuilder out = EncryptedKeyset.newBuilder();

        ByteArrayBlock enc = ByteBlock.copyFrom(encrypted, 0, encrypted.length);
        out.prepareWrite();
        EncryptedKeyset.setEncryptedKeyset((EncryptedKeyset) out.instance, enc);

        KeysetInfo ks = KeysetInfos.infoOf(ksProto);

        out.prepareWrite();
        EncryptedKeyset.setKeysetInfo((EncryptedKeyset) out.instance, ks);

        ProtoMessage data = out.build();

        // commit is synchronous and returns false if the write failed. That result is turned into
        // an IOException so the caller cannot miss it.
        if (!((SharedPreferences.Editor) args.first).putString((String) args.second, ByteEncoder.encode(data.toByteArray())).commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }
}
