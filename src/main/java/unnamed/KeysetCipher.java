/*
 * Encrypts and decrypts bytes with AES-GCM, making a new Cipher per call and carrying the IV
 * inside the ciphertext, so decrypt needs only the key and the same aad.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM under one key. A ciphertext is the 12-byte IV followed by the encrypted bytes and the
 * 16-byte tag; the associated data is authenticated but not stored.
 */
public final class KeysetCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_SIZE = 12;
    private final SecretKey key;

    public KeysetCipher(SecretKey key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] plaintext, byte[] aad) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The cipher picks a fresh random IV.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        if (aad != null) cipher.updateAAD(aad);
        // getOutputSize covers the encrypted bytes plus tag, so 20 plaintext bytes give 12 + 36 =
        // 48 bytes.
        byte[] out = new byte[IV_SIZE + cipher.getOutputSize(plaintext.length)];
        System.arraycopy(iv, 0, out, 0, IV_SIZE);
        cipher.doFinal(plaintext, 0, plaintext.length, out, IV_SIZE);
        return out;
    }

    public byte[] decrypt(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read from the first 12 bytes and the tag length is fixed at 128 bits, matching
        // encrypt.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ciphertext, 0, IV_SIZE));
        if (aad != null) cipher.updateAAD(aad);
        // A changed byte, wrong key or different aad fails the tag check and throws instead of
        // returning data.
        return cipher.doFinal(ciphertext, IV_SIZE, ciphertext.length - IV_SIZE);
    }
}
