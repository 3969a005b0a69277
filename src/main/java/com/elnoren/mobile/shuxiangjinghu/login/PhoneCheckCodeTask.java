/*
 * Sends an image file and a uid to ApiUrls2.uploadHeadUrl as a multipart/form-data POST on a
 * background thread. It passes the start, the percent sent and the parsed answer to an optional
 * TaskCallback2. doInBackground builds the part headers and the closing boundary in memory,
 * streams the file between them, then turns the JSON reply into a TMsg. Any exception inside the
 * try yields result 0 with a fixed error message. setListener must be called before execute for
 * the listener to see onPreExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the user's new avatar (params: uid, image file path) as multipart form data, reporting
 * the percent sent; the answer is a TMsg whose msg is the new avatar URL.
 */
public class PhoneCheckCodeTask extends MyAsyncTask<String, Integer, TMsg<String>> {
    /**
     * Separates the form parts, so it must not appear inside the uid or the file bytes.
     */
    private static final String BOUNDARY = "----AvatarBoundary7d4a6d158c9";
    private final Context context;
    private TaskCallback2 listener;

    public PhoneCheckCodeTask(Context context) {
        this.context = context;
    }

    public void setListener(TaskCallback2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected TMsg<String> doInBackground(String... params) {
        TMsg<String> result = new TMsg<String>();
        // params[0] is the uid and params[1] is the image path. This line is outside the try, so
        // passing fewer than two params throws instead of returning a failed TMsg.
        File file = new File(params[1]);
        HttpURLConnection conn = null;
        try {
            byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n"
                    + params[0] + "\r\n--" + BOUNDARY
                    + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8");
            byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            // Exact body length, which fixed-length streaming needs. For example, a 200-byte head,
            // a 10000-byte file and a 40-byte tail give 10240.
            long total = head.length + file.length() + tail.length;
            conn = (HttpURLConnection) new URL(ApiUrls2.uploadHeadUrl).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Fixed-length mode streams the body without buffering it. The bytes written must add
            // up to exactly total, or the request fails.
            conn.setFixedLengthStreamingMode((int) total);
            OutputStream out = conn.getOutputStream();
            out.write(head);
            long sent = head.length;
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            int lastPercent = -1;
            try {
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    // Percent of the whole body, head included. With the numbers above, after the
                    // first 8192-byte chunk sent is 8392, so the percent is 81.
                    int percent = (int) (sent * 100 / total);
                    // Publishes only when the integer percent changes, so a large file produces at
                    // most about 101 updates rather than one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.close();
            // For status 400 and above the body comes from getErrorStream, which may be null. The
            // loop then reads nothing, and parsing the empty string throws into the catch.
            InputStream body = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while (body != null && (n = body.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(bytes.toString("UTF-8"));
            result.setResult(root.optInt("result"));
            // Left null when the reply has no msg key.
            result.setMsg(root.optString("msg", null));
            // Falls back to the fixed upload-failed text when the reply carries no errorMsg.
            result.setErrorMsg(root.optString("errorMsg", "头像上传失败"));
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult(0);
            result.setErrorMsg("头像上传失败");
        } finally {
            if (conn != null) {
                // Releases the connection whether the upload succeeded or threw.
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(TMsg<String> result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
