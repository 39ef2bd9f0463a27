/*
 * Checks that encode and encrypt write the same cipher text and that decode and decrypt read it
 * back. It also checks that the output matches a plain JDK AES computation and that input which is
 * not cipher text passes through.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilsTest {

    @Test
    public void textWrittenThroughOneNameReadsBackThroughEveryOther() {
        String title = "第一次使用mDays";
        String stored = CryptoUtils.encode(title);
        // The stored form differs from the text it hides.
        assertNotEquals(title, stored);
        assertEquals(stored, CryptoUtils.encrypt(title));
        assertEquals(title, CryptoUtils.decode(stored));
        assertEquals(title, CryptoUtils.decrypt(stored));
    }

    @Test
    public void knownCipherTextForTheServer() {
        // AES/ECB/PKCS5Padding, key "mDaysAppKey_2024", Base64: the server stand-in must agree.
        assertEquals(javaEncrypt("{\"a\":1}"), CryptoUtils.encrypt("{\"a\":1}"));
    }

    @Test
    public void textNotWrittenByEncodeComesBackUnchanged() {
        // Plain text and the empty string come back as given instead of failing.
        assertEquals("plain title", CryptoUtils.decrypt("plain title"));
        assertEquals("", CryptoUtils.decode(""));
    }

    private static String javaEncrypt(String text) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("mDaysAppKey_2024".getBytes("UTF-8"), "AES"));
            // Key and text are taken as UTF-8, and the cipher bytes are returned as standard
            // Base64.
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
