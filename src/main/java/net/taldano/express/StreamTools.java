/*
 * Reads an input stream to its end, closes it and decodes the bytes with the platform default
 * charset. Any error is logged and yields null.
 */
package net.taldano.express;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTools {
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in chunks of up to 1024 bytes; only the len bytes actually read are copied.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            return new String(baos.toByteArray());
        } catch (Exception e) {
            Log.e("edog", e.toString());
            return null;
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }
    }
}
