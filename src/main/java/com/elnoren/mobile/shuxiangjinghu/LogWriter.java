/*
 * Appends one line per call to log.txt in the app's files directory, each line starting with the
 * local time to the second, then a space and the message. A missing context writes nothing, and
 * any failure to open or write the file is only logged.
 */
package com.elnoren.mobile.shuxiangjinghu;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends time-stamped lines to the app's log file (files/log.txt). */
public class LogWriter {

    private static final String TAG = "LogWriter";
    private static final String FILE_NAME = "log.txt";

    /**
     * Synchronized on the class, so two threads of this process never interleave their lines in
     * the file.
     */
    public static synchronized void write(Context context, String message) {
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Writer writer = null;
        try {
            // The true flag opens the file in append mode, so earlier lines are kept, and the text
            // is written as UTF-8.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        } finally {
            // The writer is null when opening the file failed; otherwise it is closed even after a
            // failed write.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
