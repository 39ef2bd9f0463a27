/*
 * Wraps one symmetric cipher in helpers that tolerate null. encrypt and encode turn text into
 * Base64 ciphertext and throw on failure. decrypt and decode give back their input whenever it
 * cannot be decrypted.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The one text cipher of the app, for stored titles and remarks and for the server payload
 * (form field keyValue) and its Result.
 *
 * encode/encrypt: AES/ECB/PKCS5Padding with the 16-byte key KEY (UTF-8) over the UTF-8 bytes of
 * the text, then standard Base64 with padding and no line breaks.
 * decode/decrypt: the inverse. A null or empty text comes back as it is, and a
 * text that does not decrypt (not written by encode) comes back unchanged.
 */
public class CryptoUtils {

    private static final String KEY = "mDaysAppKey_2024";

    private static String run(int mode, String text) throws Exception {
        // A fresh Cipher is made on each call, so no instance is shared between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        // Malformed Base64, or ciphertext whose padding does not check, throws here, and decrypt
        // then returns its input.
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) {
        if (text == null) return null;
        try {
            return run(Cipher.ENCRYPT_MODE, text);
        } catch (Exception e) {
            // A failed encryption is rethrown unchecked, so callers get an exception rather than a
            // partial value.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) return text;
        try {
            return run(Cipher.DECRYPT_MODE, text);
        } catch (Exception e) {
            return text;
        }
    }

    public static String encode(String text) {
        return encrypt(text);
    }

    public static String decode(String text) {
        return decrypt(text);
    }
}
