/*
 * Joins two values with "|", hashes that text plus the salt with MD5, and appends the hex digest.
 * The int and long variants only turn b into decimal text first.
 */
package app.api;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The request signature sent in the Cookie header: "a|b|md5", where a is the caller's first
 * argument (the user guid, or the e-mail/account before sign-in), b the second as text, and md5
 * the 32 lowercase hex digits of MD5 over the UTF-8 bytes of a + "|" + b + "|" + SALT (null is
 * ""). The server reads a and b and recomputes md5.
 */
public class RequestSigner {

    private static final String SALT = "mDaysSignSalt";

    public static String signWithString(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        String text = a + "|" + b;
        try {
            // The salt is hashed but never appears in the returned string.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + "|" + SALT).getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x pads it with leading
            // zeros, so a digest starting with a zero byte still gives 32 digits. For example,
            // signWithInt("u", 5) returns "u|5|" followed by those digits.
            return text + "|" + String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String a, String b) {
        return signWithString(a, b);
    }

    public static String signWithInt(String a, int b) {
        return signWithString(a, String.valueOf(b));
    }

    public static String signWithLong(String a, long b) {
        return signWithString(a, String.valueOf(b));
    }
}
