/*
 * AES in CBC mode with PKCS5 padding, keyed from a text key. Encrypt draws a fresh random IV on
 * each call and returns Base64 of the IV followed by the ciphertext. Decrypt splits that same
 * layout back apart.
 */
package com.beldalix.app.android.restaurantposonline.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionDecryption {

    /**
     * The same text and key give a different result on each call. A 4-byte PIN pads to one 16-byte
     * block, so 32 bytes encode to 44 Base64 characters.
     */
    public String Encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));

        byte[] output = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, output, 0, iv.length);
        System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(output);
    }

    /**
     * Decoded input shorter than 16 bytes cannot hold the IV and throws.
     */
    public String Decrypt(String text, String key) throws Exception {
        byte[] input = Base64.getDecoder().decode(text);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(input, 0, 16));
        return new String(cipher.doFinal(input, 16, input.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * Keeps the first 16 of SHA-256's 32 bytes, so any key text yields a 128-bit AES key.
     */
    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
