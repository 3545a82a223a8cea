/*
 * Compresses a string to gzip bytes and back. gzipCompress encodes the text as UTF-8 and returns
 * null for null or empty input. gzipDecompress inflates into a memory buffer and decodes with the
 * platform default charset. Both rethrow any failure unchecked through sneakyThrow.
 */
package com.ads.adx;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

    public static byte[] gzipCompress(String data) {
        byte[] re = null;
        if (!TextUtils.isEmpty(data)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = null;
            try {
                gos = new GZIPOutputStream(bos);
                gos.write(data.getBytes("UTF-8"));
                // Closing the gzip stream writes its trailer; it must happen before toByteArray,
                // or the output would be cut short.
                gos.close();
                re = bos.toByteArray();
                bos.flush();
                bos.close();
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
        return re;
    }

    public static String gzipDecompress(byte[] gzip) {
        String re = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The ByteArrayInputStream constructor throws on a null array.
        ByteArrayInputStream bis = new ByteArrayInputStream(gzip);
        try {
            GZIPInputStream gis = new GZIPInputStream(bis);
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the data, which ends the loop.
            while ((len = gis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, len);
            }
            gis.close();
            bis.close();
            bos.close();
            // Uses the platform default charset, which is UTF-8 on Android and matches
            // gzipCompress.
            re = bos.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return re;
    }

    // Rethrows any throwable without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
