/*
 * Turns save text into file content and back. UTF-8 bytes are deflated by ZipCodec, encrypted by
 * ByteCipher with a fixed key, turned into a string and Base64-encoded, and load runs these steps
 * in reverse. Each method catches every exception, logs it and prints the stack trace instead of
 * throwing.
 */
package com.evrofen.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

public class SaveFileCodec {
    public static final String TAG = SaveFileCodec.class.getName();
    /**
     * Reverses save(): Base64 text, ByteCipher string-to-bytes, decrypt, inflate, UTF-8. Returns
     * null when the file is missing, its data does not inflate, or any step throws.
     */
    public static String load(FileHandle file) {
        byte[] bytes;
        String value = null;
        try {
            if (file.exists()) {
                String s = file.readString("utf-8");
                String decoded = Base64Coder.decodeString(s);
                byte[] input = ByteCipher.stringToBytes(decoded);
                // This key literal must match the one used in save and encrypt, or stored files
                // will not load.
                byte[] k = ByteCipher.decrypt("YOUR_SAVE_KEY_16", input);
                bytes = ZipCodec.decompress(k);
                value = bytes == null ? null : new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            Gdx.app.debug(TAG, "load error:" + e.getMessage());
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Produces the same text save would write, without touching a file; returns null if any step
     * throws, for example on a null value.
     */
    public static String encrypt(String value) {
        byte[] bytes;
        String s = null;
        try {
            bytes = value.getBytes("utf-8");
            bytes = ZipCodec.compress(bytes);
            bytes = ByteCipher.encrypt("YOUR_SAVE_KEY_16", bytes);
            String text = ByteCipher.bytesToString(bytes);
            s = Base64Coder.encodeString(text);
        } catch (Exception e) {
            Gdx.app.debug(TAG, "encrypt error:" + e.getMessage());
            e.printStackTrace();
        }
        return s;
    }

    public static void save(FileHandle file, String value) {
        byte[] bytes;
        String s;
        try {
            bytes = value.getBytes("utf-8");
            bytes = ZipCodec.compress(bytes);
            bytes = ByteCipher.encrypt("YOUR_SAVE_KEY_16", bytes);
            String text = ByteCipher.bytesToString(bytes);
            s = Base64Coder.encodeString(text);
            // Overwrites the file rather than appending; a failure is only logged, so the caller
            // cannot tell the save did not happen.
            file.writeString(s, false, "utf-8");
        } catch (Exception e) {
            Gdx.app.debug(TAG, "save error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
