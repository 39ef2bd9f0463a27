/*
 * Checks RequestSigner's output form and that its hash is MD5 over the joined arguments and a
 * salt.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RequestSignerTest {

    @Test
    public void signatureIsDeterministicAndCarriesItsArguments() {
        String sign = RequestSigner.signWithString("guid-1", "42");
        assertEquals(sign, RequestSigner.signWithString("guid-1", "42"));
        assertEquals(sign, RequestSigner.sign("guid-1", "42"));
        assertEquals(sign, RequestSigner.signWithInt("guid-1", 42));
        assertEquals(sign, RequestSigner.signWithLong("guid-1", 42L));
        // The form is guid|value|32 lowercase hex digits, and the int and long overloads give the
        // same string as the text one.
        assertTrue(sign.matches("guid-1\\|42\\|[0-9a-f]{32}"));
        assertNotEquals(sign, RequestSigner.signWithString("guid-2", "42"));
    }

    @Test
    public void hashIsMd5OverArgumentsAndSalt() throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest("g|v|mDaysSignSalt".getBytes("UTF-8"));
        // %032x keeps leading zeros that BigInteger drops, so a digest starting with a zero byte
        // still yields 32 digits.
        assertEquals("g|v|" + String.format("%032x", new java.math.BigInteger(1, d)), RequestSigner.signWithString("g", "v"));
    }
}
