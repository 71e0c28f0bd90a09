/*
 * Plain checks of two helpers. The first is EncryptionDecryption, whose output differs on each
 * call but still decrypts under the same key and not under another. The second is
 * ConfirmOrderActivity.printfont, which builds a receipt line as a run of command bytes followed
 * by the text and a newline, and returns null for empty text.
 */
package com.beldalix.app.android.restaurantposonline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.beldalix.app.android.restaurantposonline.utils.EncryptionDecryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void cipherRoundTripsAndAWrongKeyDoesNotRead() throws Exception {
        EncryptionDecryption cipher = new EncryptionDecryption();
        String first = cipher.Encrypt("1000000001", "session-key");
        String second = cipher.Encrypt("1000000001", "session-key");
        // Two encryptions of the same text differ, so ciphertexts cannot be compared for equality,
        // yet both decrypt.
        assertNotEquals(first, second);
        assertEquals("1000000001", cipher.Decrypt(first, "session-key"));
        assertEquals("1000000001", cipher.Decrypt(second, "session-key"));
        assertEquals("", cipher.Decrypt(cipher.Encrypt("", ""), ""));

        // A wrong key may either throw or return other text. Both count as not reading, so an
        // exception becomes null.
        String wrong;
        try {
            wrong = cipher.Decrypt(first, "other-key");
        } catch (Exception refused) {
            wrong = null;
        }
        assertNotEquals("1000000001", wrong);
    }

    @Test
    public void receiptLineIsCommandBytesThenTheText() throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The expected prefix is fixed; the 0x01, 0x30 and 26 passed to printfont below reappear
        // in it.
        expected.write(new byte[]{0x1B, 0x40, 0x1B, 0x61, 0x00, 0x1D, 0x21, 0x01, 0x1B, 0x74, 0x30, 0x1B, 0x4D, 26});
        expected.write("Total: 345 Tk\n".getBytes());
        assertArrayEquals(expected.toByteArray(),
                ConfirmOrderActivity.printfont("Total: 345 Tk", (byte) 0x01, (byte) 0x30, (byte) 26, (byte) 0));
        // Empty text gives null rather than a line of command bytes alone.
        assertNull(ConfirmOrderActivity.printfont("", (byte) 0x01, (byte) 0x30, (byte) 26, (byte) 0));
    }
}
