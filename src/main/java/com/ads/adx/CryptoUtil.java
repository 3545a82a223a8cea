/*
 * Encrypts and decrypts byte arrays with AES and converts them to and from Base64 text. encrypt
 * and decrypt pass through crypt and processStream, which run an AES/ECB/PKCS5Padding cipher over
 * 1024-byte chunks into a memory buffer. encryptToString Base64-encodes the result, and
 * decryptText Base64-decodes text before decrypting. The Base64 codec is built around the
 * base64Chars alphabet and a 256-entry reverse table filled once in the static initializer. Cipher
 * exceptions are rethrown unchanged through sneakyThrow.
 */
package com.ads.adx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * The key bytes are used as the raw AES key, so cipher.init rejects any length other than 16,
     * 24 or 32 bytes.
     */
    public static byte[] encrypt(final byte[] keyBytes, final byte[] inputDataBytes) {
        return crypt(keyBytes, inputDataBytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * Both streams are closed in finally, and close errors are ignored. Exceptions from
     * processStream still reach the caller.
     */
    private static byte[] crypt(final byte[] keyBytes, final byte[] inputDataBytes, final int cryptMode) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(inputDataBytes.length);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(inputDataBytes);
        try {
            processStream(keyBytes, inputStream, outputStream, cryptMode);
            return outputStream.toByteArray();
        } finally {

            try {
                inputStream.close();
            } catch (final Exception e) {
            }

            try {
                outputStream.flush();
            } catch (final Exception e) {
            }

            try {
                outputStream.close();
            } catch (final Exception e) {
            }
        }
    }

    private static void processStream(final byte[] keyBytes, final InputStream inputStream, final OutputStream outputStream,
                                      final int cryptMode) {
        try {
            Key key;
            key = new SecretKeySpec(keyBytes, "AES");

            // PKCS5 padding rounds the output up to the next 16-byte block and always adds at
            // least one byte, so 20 bytes become 32 and 16 bytes become 32.
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(cryptMode, key);

            int size = 0;
            final int bufferSize = 1024;
            final byte[] buffer = new byte[bufferSize];
            while ((size = inputStream.read(buffer, 0, bufferSize)) != -1) {
                // update emits only complete blocks; partial data is held until doFinal.
                outputStream.write(cipher.update(buffer, 0, size));
            }

            // On encrypt this writes the last padded block; on decrypt it checks and strips the
            // padding.
            outputStream.write(cipher.doFinal());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static byte[] decrypt(final byte[] keyBytes, final byte[] inputDataBytes) {
        return crypt(keyBytes, inputDataBytes, Cipher.DECRYPT_MODE);
    }

    public static String encryptToString(String key, byte[] inputDataBytes) {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return encodeBase64ToString(encrypt(key.getBytes(), inputDataBytes));
    }

    //====================================Base64 Start
    /**
     * Base64 alphabet
     */
    private static final char[] base64Chars = { 'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
            't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', '+', '/' };
    /**
     * Maps a byte value to its 6-bit Base64 value, or -1 if the byte is not in the alphabet.
     */
    private static final int[] base64Lookup;

    static {
        base64Lookup = new int[0x100];
        Arrays.fill(base64Lookup, -1);
        for (int i = 0, iS = base64Chars.length; i < iS; i++) {
            base64Lookup[base64Chars[i]] = i;
        }
        // '=' decodes as zero bits, so padding adds nothing to the last group.
        base64Lookup['='] = 0;
    }

    /**
     * Null gives an empty array; no line breaks are inserted.
     */
    private static byte[] encodeBase64(byte[] raw) {
        return raw == null ? new byte[0] : base64Encode(raw,false);
    }

    /**
     * With getPerLineLen true, a CR LF pair follows each 76 characters, which is 19 four-character
     * groups.
     */
    public final static byte[] base64Encode(byte[] b, boolean getPerLineLen) {
        int    rawLength = b != null ? b.length : 0;
        byte[] encoded;
        if (rawLength == 0) {
            encoded = new byte[0];
        } else {
            // For example, 4 input bytes give (3/3)+1 = 2 chunks, which is 8 characters.
            int chunkCount = (rawLength - 1) / 3 + 1;                            // round up
            int encodedLength = chunkCount << 2;
            if (getPerLineLen) {
                // Adds two bytes per line break; for example, 152 characters give 151/76 = 1
                // break, so the length is 154.
                encodedLength += ((encodedLength - 1) / 76) << 1;
            }
            encoded = new byte[encodedLength];
            // rawLength mod 3; the main loop handles only whole triples.
            int remainder = rawLength - (rawLength / 3)*3;
            rawLength -= remainder;                                                            // adjust for 3 bytes at a time

            int raw = 0;
            int encodedIndex = 0;
            int i = 0;
            while (raw < rawLength) {
                int j = ((b[raw++] & 0xff) << 16) | ((b[raw++] & 0xff) <<  8) | (b[raw++] & 0xff);
                encoded[encodedIndex++] = (byte)base64Chars[(j >>> 18) & 0x3f];
                encoded[encodedIndex++] = (byte)base64Chars[(j >>> 12) & 0x3f];
                encoded[encodedIndex++] = (byte)base64Chars[(j >>>  6) & 0x3f];
                encoded[encodedIndex++] = (byte)base64Chars[ j         & 0x3f];
                // The last group gets no trailing break, because the check on encodedLength skips
                // it.
                if (getPerLineLen && ++i == 19 && encodedIndex < (encodedLength - 2)) {
                    i = 0;
                    encoded[encodedIndex++] = 13;
                    encoded[encodedIndex++] = 10;
                }
            }

            // deal with left over bytes
            if (remainder > 0) {
                // For one leftover byte 0xFF, j = 0x3FC00, which encodes as '/' and 'w' followed
                // by "==", giving "/w==".
                int j = ((b[raw++] & 0xff) << 10) |
                        (remainder == 2 ? ((b[raw] & 0xff) <<  2) : 0);
                encoded[encodedIndex++] = (byte)base64Chars[j >> 12];
                encoded[encodedIndex++] = (byte)base64Chars[(j >>>  6) & 0x3f];
                encoded[encodedIndex++] = remainder == 2 ?
                        (byte)base64Chars[ j         & 0x3f] :
                        (byte)'=';
                encoded[encodedIndex++] = (byte)'=';
            }
        }
        return encoded;
    }

    /**
     * Null input returns "".
     */
    private static String encodeBase64ToString(byte[] in) {
        String re = "";
        try {
            if (in == null) {
                re = "";
            } else {
                re = new String(encodeBase64(in), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * Base64-decodes the text first, then decrypts; any failure is rethrown unchecked.
     */
    public static byte[] decryptText(String key, String encryptBase64TextByte64) {
        try {
            return decrypt(key.getBytes(), decodeBase64Key(encryptBase64TextByte64.getBytes("UTF-8")));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static byte[] decodeBase64Key(byte[] in) {
        if (in == null) {
            return new byte[0];
        } else {
            byte[] key = decodeBase64Core(in);
            if (key == null) {
                key = new byte[0];
            }
            return key;
        }
    }

    /**
     * Trims bytes that are not in the alphabet from both ends and counts up to two '=' characters.
     * It treats the input as CR LF-wrapped only when byte 76 is a CR.
     */
    private static final byte[] decodeBase64Core(byte[] data) {
        int    byteArrayLength = data.length;
        byte[] decoded;
        if (byteArrayLength == 0) {
            decoded = new byte[0];
        } else {
            int pad = 0;
            int i = 0;
            int n = byteArrayLength - 1;

            // Remove leading non valid bytes if any
            while (i < n && base64Lookup[data[i] & 0xff] < 0) {
                i++;
            }

            // Remove trailing non valid bytes if any
            while (n > 0 && base64Lookup[data[n] & 0xff] < 0) {
                n--;
            }

            // Adjust if end overlaps padding if any
            if (data[n] == '=') {
                pad++;
                if (data[n - 1] == '=') {
                    pad++;
                }
            }

            int length = n - i + 1;

            // Count CRLF separators when the input is split into 76 char lines
            int lineBreaks = 0;
            if ((byteArrayLength > 76) && (data[76] == 13)) {
                // Each wrapped line takes 78 bytes: 76 characters plus CR LF.
                lineBreaks = (length / 78) << 1;
            }

            // For "/w==", 4 characters give 24 bits, which is 3 bytes; minus 2 padding this leaves
            // 1 byte.
            int chunks = ((length - lineBreaks) * 6) >> 3;
            // Only need this for padding, we have already removed whitespace
            chunks -= pad;
            decoded = new byte[chunks];

            int j = 0, stringIndex = 0;
            // Decode the chunks, 3 output bytes per 4 input
            int fullLength = (chunks / 3)*3;
            int chunkCount = 0;
            while (j < fullLength) {
                j += 3;

                int chunk = base64Lookup[data[i++]] << 18;
                chunk    |= base64Lookup[data[i++]] << 12;
                chunk    |= base64Lookup[data[i++]] <<  6;
                chunk    |= base64Lookup[data[i++]];

                decoded[stringIndex++] = (byte)(chunk >> 16);
                decoded[stringIndex++] = (byte)(chunk >>  8);
                decoded[stringIndex++] = (byte) chunk;

                // Deal with CRLFs at the end of the last 4 char block
                // Are CRLFs present?
                if (lineBreaks > 0) {
                    // After 19 groups, i skips the CR LF pair.
                    if (++chunkCount == 19) {
                        i += 2;
                        chunkCount = 0;
                    }
                }
            }

            // Deal with leftover bytes if any
            if (stringIndex < chunks) {
                int chunk = 0;
                // For "/w==", '/' (63) and 'w' (48) give chunk >> 16 = 255, so the single output
                // byte is 0xFF.
                for (int k = 0; i <= (n - pad); i++, k++) {
                    chunk |= base64Lookup[data[i]] << (18 - k*6);
                }
                for (int k = 16; stringIndex < chunks; k -= 8) {
                    decoded[stringIndex++] = (byte)(chunk >> k);
                }
            }
        }
        return decoded;
    }

//====================================Base64 End

    // Rethrows any throwable without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves without a throws
        // clause. Returning RuntimeException lets callers write "throw sneakyThrow(t)".
        throw (T) t;
    }
}
