/*
 * Lets a page pick a file. handle passes the requested type to the web client's chooser, and
 * onActivityResult returns the chosen file to the page's pending upload callback. When the result
 * is RESULT_OK but carries no intent, the file at the client's captured path is used instead and
 * announced to the media scanner.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.elnoren.video.log.VideoLog;
import com.fanzhou.ui.WebClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在 webapp 中进行文件操作
 */
public class FileInputProtocol extends BaseJsClient {

    /**
     * Request code 12; only results with this code are handled in onActivityResult.
     */
    public static final int REQUEST_FILE_CHOOSER = 0xC;

    public FileInputProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_FILEINPUTTYPE";
    }

    @Override
    public void handle(String param) {
        try {
            JSONObject jsObj = new JSONObject(param);
            String type = jsObj.optString("type");

            webClient.chooseFile(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            ValueCallback<Uri> mUploadMessage = webClient.getUploadMessage();
            // Without a pending callback there is nowhere to deliver the file, so the result is
            // dropped.
            if (null == mUploadMessage) {
                return;
            }
            Uri result = (null != data && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (null == result && null == data && resultCode == Activity.RESULT_OK) {
                // A null captured path is replaced by an empty one because the File constructor
                // rejects null.
                File file = new File(null == webClient.getCapturedFilePath() ? "" : webClient.getCapturedFilePath());
                if (file.exists()) {
                    result = Uri.fromFile(file);
                    //通知系统扫描到文件
                    getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
                }
            }
            VideoLog.debug("path:" + webClient.getCapturedFilePath() + ", " + result);
            // The callback is answered even with null, for a cancel or a missing file, and is then
            // cleared so it serves a single pick.
            mUploadMessage.onReceiveValue(result);
            webClient.setUploadMessage((ValueCallback<Uri>) null);
        }
    }
}
