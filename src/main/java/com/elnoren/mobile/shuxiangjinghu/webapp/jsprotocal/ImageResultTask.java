/*
 * Does the compressing and encoding off the main thread and sends each finished image from the
 * main thread as its own message. The loading indicator is shown before the work and hidden in
 * onPostExecute after the copies are deleted.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.os.AsyncTask;
import android.util.Base64;

import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses the images chosen for the page into topicimg/zipimg and sends each to the page as
 * CLIENT_CHOOSE_IMAGE_RESULT {"files":[{name, type, data (base64)}]}, one message per image; the
 * compressed copies are deleted afterwards.
 */
class ImageResultTask extends AsyncTask<Void, String, List<String>> {
    static final String RESULT_NAME = "CLIENT_CHOOSE_IMAGE_RESULT";
    final ChooseImageProtocol protocol;

    ImageResultTask(ChooseImageProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    protected void onPreExecute() {
        protocol.webClient.showLoading("请稍等...");
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> copies = new ArrayList<String>();
        List<ImageItem> images = protocol.selectedImages;
        // With no selection it still returns an empty list, so onPostExecute runs and hides the
        // loading indicator.
        if (images == null) {
            return copies;
        }
        int i = 0;
        for (ImageItem item : images) {
            try {
                // The index keeps names apart when two images are named in the same millisecond,
                // e.g. T_0.jpg and T_1.jpg for the same time T.
                File dest = new File(StoragePaths.rootDir + "/topicimg/zipimg/",
                        System.currentTimeMillis() + "_" + (i++) + ".jpg");
                if (!dest.getParentFile().exists()) {
                    dest.getParentFile().mkdirs();
                }
                protocol.compressImage(item.getImagePath(), dest.getAbsolutePath());
                // An image whose compression produced no file is skipped, and nothing is sent for
                // it.
                if (!dest.exists()) {
                    continue;
                }
                copies.add(dest.getAbsolutePath());
                JSONObject file = new JSONObject();
                file.put("name", dest.getName());
                file.put("type", "image/jpeg");
                file.put("data", encode(dest));
                JSONObject resultJson = new JSONObject();
                resultJson.put("files", new JSONArray().put(file));
                // publishProgress hands the JSON to onProgressUpdate on the main thread, so each
                // image reaches the page as soon as it is ready.
                publishProgress(resultJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return copies;
    }

    private static String encode(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // NO_WRAP keeps the base64 on one line, without the line breaks that the default flag
            // inserts.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        protocol.sendResult(RESULT_NAME, values[0]);
    }

    @Override
    protected void onPostExecute(List<String> copies) {
        for (String path : copies) {
            new File(path).delete();
        }
        protocol.webClient.hideLoading();
    }
}
