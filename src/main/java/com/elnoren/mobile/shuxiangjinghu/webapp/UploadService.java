/*
 * Runs multipart uploads on a small pool and keys each one's Future and listener by the page's
 * uuid, guarded by the uploads lock. The binder's upload submits runUpload, which builds the
 * entity, streams it through a counting stream that reports progress, reads the reply and posts
 * every callback through the main-thread Handler; cancel removes the entries and interrupts the
 * task. onDestroy cancels all uploads before stopping the pool.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Uploads files for web pages: each upload is a multipart POST of its text fields and files, with
 * its own headers, run off the main thread. Status, progress and the server's reply go to the
 * upload's listener on the main thread. Bound through UploadServiceBinder.
 */
public class UploadService extends Service {
    /**
     * runUpload posts STARTED before anything else it sends; the others reach listeners through
     * onStatus, onResult, onError and onCancel.
     */
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELLED = 4;

    /**
     * At most two uploads run at once; later ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are touched only while holding the uploads monitor, listeners included.
     */
    private final Map<String, Future<?>> uploads = new HashMap<String, Future<?>>();
    private final Map<String, UploadEventListener> listeners = new HashMap<String, UploadEventListener>();
    private final UploadServiceBinder binder = new UploadServiceBinder();

    public class UploadServiceBinder extends Binder {

        /**
         * Starts an upload. flag is handed on to the server as the "flag" text field when it is
         * not null.
         */
        public void upload(final String uuid, final String url, final Map<String, String> params,
                           final Map<String, File> files, final Map<String, String> headers, Object flag,
                           final UploadEventListener listener) {
            // A copy, so adding flag never alters the caller's map; a null map becomes an empty
            // one.
            final Map<String, String> fields = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
            if (flag != null) {
                fields.put("flag", String.valueOf(flag));
            }
            // Storing the Future inside the lock matters: runUpload reads its own entry under the
            // same lock, so it blocks until the put is done and never sees a missing Future.
            synchronized (uploads) {
                listeners.put(uuid, listener);
                uploads.put(uuid, executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        runUpload(uuid, url, fields, files, headers, listener);
                    }
                }));
            }
        }

        public void cancel(String uuid) {
            Future<?> future;
            UploadEventListener listener;
            synchronized (uploads) {
                future = uploads.remove(uuid);
                listener = listeners.remove(uuid);
            }
            // onCancel fires only when cancel(true) succeeds, meaning the task had not finished;
            // an unknown or finished id does nothing.
            if (future != null && future.cancel(true) && listener != null) {
                listener.onCancel(uuid, STATUS_CANCELLED);
            }
        }

        public void cancelAll() {
            String[] ids;
            synchronized (uploads) {
                // Ids are copied first because cancel removes entries from the map that would
                // otherwise be iterated.
                ids = uploads.keySet().toArray(new String[0]);
            }
            for (String id : ids) {
                cancel(id);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cancelling first lets each listener get onCancel; shutdownNow then interrupts whatever
        // is still running or queued.
        binder.cancelAll();
        executor.shutdownNow();
        super.onDestroy();
    }

    private void runUpload(final String uuid, String url, Map<String, String> fields, Map<String, File> files,
                           Map<String, String> headers, final UploadEventListener listener) {
        // The main-thread callbacks below check this Future so progress and results are dropped
        // once the upload is cancelled.
        final Future<?> self;
        synchronized (uploads) {
            self = uploads.get(uuid);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStatus(uuid, STATUS_STARTED);
            }
        });
        HttpURLConnection conn = null;
        try {
            Charset utf8 = Charset.forName("UTF-8");
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // A null field value is sent as an empty string.
                entity.addPart(e.getKey(), new StringBody(e.getValue() == null ? "" : e.getValue(), utf8));
            }
            if (files != null) {
                for (Map.Entry<String, File> e : files.entrySet()) {
                    entity.addPart(e.getKey(), new FileBody(e.getValue()));
                }
            }
            // getContentLength is negative when a part's length is unknown; only a known length
            // switches on fixed-length streaming, so the body is sent as it is written rather than
            // buffered.
            final long total = entity.getContentLength();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            if (total >= 0) {
                conn.setFixedLengthStreamingMode((int) total);
            }
            // Set after Content-Type, so a caller header of that name replaces it.
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
                long written;
                long lastReport;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // This check is how cancel(true) stops an upload mid-stream: the
                    // InterruptedIOException lands in the catch, which stays quiet because the
                    // flag is still set.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    out.write(b, off, len);
                    written += len;
                    // Progress is posted after every 16 KiB and once more on the last byte: with
                    // 4096-byte writes and total 40000, reports come at 16384, 32768 and 40000.
                    if (written - lastReport >= 16 * 1024 || written == total) {
                        lastReport = written;
                        final long now = written;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (self == null || self.isCancelled()) {
                                    return;
                                }
                                listener.onProgress(uuid, now, total);
                            }
                        });
                    }
                }
            };
            entity.writeTo(out);
            out.flush();
            int code = conn.getResponseCode();
            // Codes from 400 up read the error stream and count as STATUS_FAILED but still deliver
            // the body; a null stream gives an empty body.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            final String body = buf.toString("UTF-8");
            final int status = code < 400 ? STATUS_SUCCESS : STATUS_FAILED;
            post(new Runnable() {
                @Override
                public void run() {
                    if (self == null || self.isCancelled()) {
                        return;
                    }
                    // The body goes out before the final status.
                    listener.onResult(uuid, status, body);
                    listener.onStatus(uuid, status);
                }
            });
        } catch (final Exception e) {
            // An interrupted thread means the upload was cancelled, which cancel already reported,
            // so no error is posted.
            if (!Thread.currentThread().isInterrupted()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(uuid, e, STATUS_FAILED);
                    }
                });
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Cleared on every exit so an id can be reused and a later cancel finds nothing.
            synchronized (uploads) {
                uploads.remove(uuid);
                listeners.remove(uuid);
            }
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
