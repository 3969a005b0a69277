/*
 * Processes a list of ImageItem entries off the UI thread and sends each one to the page as a
 * separate CLIENT_CHOOSE_IMAGE_RESULT message. host.HighCompressImage writes each image into a
 * timestamped file under rootDir/topicimg/zipimg, and FileUtil then encodes that file into a JSON
 * message. After all images are sent, the created files are deleted and the loading indicator
 * opened in onPreExecute is hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.elnoren.mobile.shuxiangjinghu.files.FileUtil;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ImageCopyTask extends AsyncTask<Void, String, List<String>> {

    final AttachmentSender host;
    final BaseJsClient protocol;
    final List images;

    ImageCopyTask(AttachmentSender host, BaseJsClient protocol, List images) {
        this.host = host;
        this.protocol = protocol;
        this.images = images;
    }

    protected void onPreExecute() {
        protocol.webClient.showLoading("请稍等...");
    }

    protected List<String> doInBackground(Void... params) {
        List<String> fileList = new ArrayList<>();

        for (ImageItem imageItem : (List<ImageItem>) images) {
            JSONArray fileArray = new JSONArray();
            JSONObject fileJson = new JSONObject();
            // Errors are caught per image, so a failing image is skipped and later images are
            // still sent.
            try {
                String thumbPath = imageItem.getImagePath();

                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HHmmss");
                String destFileName = sf.format(new Date()) + ".jpg";
                File destFile = new File(StoragePaths.rootDir + "/topicimg/zipimg/", destFileName);
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }

                host.HighCompressImage(thumbPath, destFile.getAbsolutePath());

                String filename = destFile.getName();
                // The extension is always jpg here, so type is whatever MimeTypeMap maps jpg to.
                String fileExtName = filename.substring(filename.lastIndexOf(".") + 1);
                fileJson.put("name", filename);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtName);
                fileJson.put("type", mime);
                fileJson.put("data", FileUtil.encodeFile(destFile.getAbsolutePath()));
                fileArray.put(fileJson);
                // Each message holds a one-element files array,
                // {"files":[{"name","type","data"}]}, with one message per image.
                JSONObject resultJson = new JSONObject();
                resultJson.put("files", fileArray);

                fileList.add(destFile.getAbsolutePath());

                publishProgress(resultJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileList;
    }

    /**
     * Runs on the UI thread, where sendResult is called for each published message in order.
     */
    protected void onProgressUpdate(String... progress) {
        protocol.sendResult("CLIENT_CHOOSE_IMAGE_RESULT", progress[0]);
    }

    protected void onPostExecute(List<String> result) {
        for (String path : result) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        protocol.webClient.hideLoading();
    }
}
