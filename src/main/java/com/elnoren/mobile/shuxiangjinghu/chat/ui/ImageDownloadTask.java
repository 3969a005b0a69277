/*
 * Gets a local file for an image message in the background, then forwards it through the chat
 * screen's forwardBody. An existing local file of the body is used as it is. Otherwise the remote
 * image goes to the path ImageCachePaths gives for its URL. It is downloaded only when no file is
 * there yet, so an earlier download is reused. A null body in onPostExecute means no file could be
 * had, and a toast is shown instead of forwarding.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ImageCachePaths;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes sure a received image is on the device before it is forwarded: the remote image is
 * downloaded to the local path of its body. Forwarding then sends that local file.
 */
class ImageDownloadTask extends AsyncTask<Void, Void, ImageMessageBody> {

    final ChattingActivity activity;
    final EMMessage message;

    ImageDownloadTask(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected ImageMessageBody doInBackground(Void... params) {
        // The cast assumes the message has an image body; any other body type throws here.
        ImageMessageBody body = (ImageMessageBody) message.getBody();
        String local = body.getLocalUrl();
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            // A new body is built on the file rather than reusing the message's own body.
            return new ImageMessageBody(new File(local));
        }
        String remote = body.getRemoteUrl();
        if (TextUtils.isEmpty(remote)) {
            // With neither a local file nor a remote URL there is nothing to download, so the task
            // ends with null.
            return null;
        }
        File file = new File(ImageCachePaths.getCachePath(remote));
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // Any missing cache folders are created before the file is opened, since
                // FileOutputStream cannot create them.
                parent.mkdirs();
            }
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(remote).openConnection();
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                // The loop stops when read returns -1 at end of stream; 8 KB is copied at a time.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A half-written file is deleted, so a later run does not take it for a finished
                // download.
                file.delete();
                return null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return new ImageMessageBody(file);
    }

    @Override
    protected void onPostExecute(ImageMessageBody body) {
        // A finishing screen gets neither the toast nor the forward.
        if (activity.isFinishing()) {
            return;
        }
        if (body == null) {
            ToastUtils.showText(activity, "图片下载失败，无法转发");
        } else {
            activity.forwardBody(EMMessage.Type.IMAGE, body);
        }
    }
}
