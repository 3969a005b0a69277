// Stand-in for the maker's HTTP module (com.elnoren.http.client): plain HTTP GET over HttpURLConnection.
package com.elnoren.http.client;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtil {

    private static final String TAG = "HttpClientUtil";
    private static final int TIMEOUT = 20000;

    /**
     * Fetches the URL and returns the body as UTF-8 text, or null when the request fails or the
     * server answers with an error status.
     */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            int code = conn.getResponseCode();
            if (code >= 400) {
                Log.w(TAG, "GET " + url + " -> " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
