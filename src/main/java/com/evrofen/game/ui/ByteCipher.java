/*
 * Encrypts and decrypts bytes with AES under a key given as text, and converts bytes to and from
 * lowercase hex text. encrypt and decrypt each build a fresh Cipher through the private cipher
 * helper.
 */
package com.evrofen.game.ui;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The save-file codec's cipher: AES (ECB, PKCS5 padding) with a 16-byte key, and a hex text form of bytes. */
public class ByteCipher {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] encrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must be a valid AES key length (16, 24 or 32), or init throws.
        cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
        return cipher;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops sign extension: byte -1 gives (-1 >> 4) & 0xf = 15, so "ff".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    public static byte[] stringToBytes(String text) {
        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
