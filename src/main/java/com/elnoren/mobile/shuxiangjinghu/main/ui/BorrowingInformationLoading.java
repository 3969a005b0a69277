/*
 * Fetches the borrowing-records address on a background thread, then on the main thread either
 * opens the web viewer with it or just closes. Failures send msgEmpty or msgError to the
 * BorrowingInformationHandler built with this activity, and the screen finishes in every case once
 * the lookup ends.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the address of the user's borrowing records in the library (OPAC) and opens it in
 * BorrowingInformationWebViewer; an empty answer or an error is told by a toast.
 */
public class BorrowingInformationLoading extends Activity {

    /**
     * Message codes for the handler: msgEmpty when the answer holds no address, msgError when
     * nothing came back or the answer was not JSON.
     */
    final int msgEmpty = 1;
    final int msgError = 2;
    final Handler handler = new BorrowingInformationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrowing_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = loadBorrowingUrl();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isFinishing keeps the viewer from being started after the user left this
                        // screen while the request ran.
                        if (url != null && !isFinishing()) {
                            Intent intent = new Intent(BorrowingInformationLoading.this,
                                    BorrowingInformationWebViewer.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            setResult(RESULT_OK);
                        }
                        // Finishes on failure too; any failure message was queued on the same
                        // handler before this runnable, so it is handled first.
                        finish();
                    }
                });
            }
        }).start();
    }

    /** The address of the records, or null after sending msgEmpty or msgError. */
    private String loadBorrowingUrl() {
        String content = HttpUtils.getContent(ApiUrls2.showOpacLinkUrl);
        if (TextUtils.isEmpty(content)) {
            handler.sendEmptyMessage(msgError);
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            // Accepts both a url inside a data object and a url at the top level; a missing key
            // counts as empty in the check below.
            String url = data != null ? data.optString("url") : json.optString("url");
            if (TextUtils.isEmpty(url)) {
                handler.sendEmptyMessage(msgEmpty);
                return null;
            }
            return url;
        } catch (JSONException e) {
            handler.sendEmptyMessage(msgError);
            return null;
        }
    }
}
