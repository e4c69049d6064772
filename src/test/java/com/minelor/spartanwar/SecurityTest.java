/*
 * Checks NetUtils' AES, MD5, Base64 and URL helpers. Before each test the engine's key property is
 * set to LocalServer.AES_KEY, so the default encryption can be compared with LocalServer.encrypt.
 * The tests cover a round trip, another password, raw bytes with an IV, refused keys and IVs, a
 * missing key, and fixed values for MD5, Base64 and URL encoding.
 */
package com.minelor.spartanwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.minelor.spartanwar.utils.network.NetUtils;

/** NetUtils' AES, MD5, Base64 and URL helpers, with the engine's key. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void loadTheEngine() {
        // GameActivity loads the engine, as in the game.
        assertNull(GameActivity.gameActivity);
        System.setProperty("kingsempire.aes.key", LocalServer.AES_KEY);
    }

    @Test
    public void aesRoundTripsUnderTheEnginesKey() throws Exception {
        String encrypted = NetUtils.aesDefaultEncrypt("{\"gold\":100}", null);
        // The default output is URL-encoded Base64; once decoded it equals LocalServer.encrypt of
        // the same bytes, so both use the same cipher, key and IV.
        assertEquals(new String(LocalServer.encrypt("{\"gold\":100}".getBytes())), NetUtils.urlDecode(encrypted));
        assertEquals("{\"gold\":100}", NetUtils.aesDefaultDecrypt(NetUtils.urlDecode(encrypted).getBytes()));
        assertEquals("{\"gold\":100}", new String(NetUtils.aesDefaultDecryptData(NetUtils.urlDecode(encrypted).getBytes())));

        // A password of its own, and raw bytes with an IV.
        String own = NetUtils.aesDefaultEncrypt("hi", "fedcba9876543210");
        // Text encrypted under another password does not decrypt under the default key; the result
        // is an empty string, not an exception.
        assertEquals("", NetUtils.aesDefaultDecrypt(NetUtils.urlDecode(own).getBytes()));
        byte[] iv = "1234567890abcdef".getBytes();
        // Raw calls take the key and IV as 16-byte arrays and return bytes without Base64.
        byte[] raw = NetUtils.aesEncrypt("castle".getBytes(), LocalServer.AES_KEY.getBytes(), iv);
        assertEquals("castle", new String(NetUtils.aesDecrypt(raw, LocalServer.AES_KEY.getBytes(), iv)));
    }

    @Test
    public void aesRefusesBadKeysAndIvs() {
        // A 5-byte key is no valid AES key length, so both calls return null, as does an 8-byte
        // IV.
        assertNull(NetUtils.aesEncrypt("x".getBytes(), "short".getBytes(), new byte[16]));
        assertNull(NetUtils.aesDecrypt(new byte[16], "short".getBytes(), new byte[16]));
        assertNull(NetUtils.aesDecrypt(new byte[16], LocalServer.AES_KEY.getBytes(), new byte[8]));
        // Without the engine's key nothing decrypts.
        System.clearProperty("kingsempire.aes.key");
        // With the property cleared, the default decryption returns an empty string.
        assertEquals("", NetUtils.aesDefaultDecrypt("AAAA".getBytes()));
    }

    @Test
    public void md5Base64AndUrlEncoding() {
        // MD5 comes back as upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", NetUtils.md5Encode("abc"));
        assertEquals("a2luZw==", NetUtils.encodeBase64("king"));
        // Space becomes "+", "=" becomes %3D and "&" becomes %26, as form encoding does.
        assertEquals("a+b%3Dc%26d", NetUtils.urlEncode("a b=c&d"));
        assertEquals("a b=c&d", NetUtils.urlDecode("a+b%3Dc%26d"));
    }
}
