/*
 * Reads a whole file into memory and returns it as a single line of Base64 text, or "" on any read
 * error. The other file helpers come from the shared util FileUtil it extends.
 */
package com.elnoren.mobile.shuxiangjinghu.files;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** File helpers (see {@link com.elnoren.mobile.shuxiangjinghu.util.FileUtil}). */
public class FileUtil extends com.elnoren.mobile.shuxiangjinghu.util.FileUtil {

    /** The file's bytes as Base64 text (no line breaks), or "" when it cannot be read. */
    public static String encodeFile(String path) {
        // The stream is declared outside the try so that finally can close it. It stays null when
        // opening fails; a missing file throws FileNotFoundException, which is an IOException, so
        // the result is "".
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream, and only the bytes read in each pass are
            // written, so a short last chunk adds no leftover buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    // A failure on close is swallowed so it cannot replace the value already being
                    // returned.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
