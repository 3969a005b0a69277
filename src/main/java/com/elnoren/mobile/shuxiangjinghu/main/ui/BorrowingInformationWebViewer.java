/*
 * Downloads the records page at the given address on a background thread and shows it in a WebView
 * on the main thread. A missing address or an empty response sends message 0 to
 * BorrowingWebViewerHandler instead, and the content is set only while the BorrowingWebViewerView
 * helper reports itself available.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.HttpUtils;

/** Shows the page of the user's borrowing records (extra "url"). */
public class BorrowingInformationWebViewer extends Activity {

    private WebView webView;
    private String url;
    final Handler handler = new BorrowingWebViewerHandler(this);
    private BorrowingWebViewerView contextHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.borrowing_web_viewer);
        webView = (WebView) findViewById(R.id.wvBorrowing);
        findViewById(R.id.btnClose).setOnClickListener(new BorrowingWebViewerCloseListener(this));
        contextHelper = new BorrowingWebViewerView(this, getApplicationContext());
        url = getIntent().getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No request is made without an address; that case and an empty response end in
                // the same message.
                final String content = TextUtils.isEmpty(url) ? null : HttpUtils.getContent(url);
                if (TextUtils.isEmpty(content)) {
                    handler.sendEmptyMessage(0);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contextHelper.isAvailable()) {
                            setContent(content);
                        }
                    }
                });
            }
        }).start();
    }

    /** Shows the page content (HTML). */
    void setContent(String html) {
        // The page's own address is the base so its relative links and resources resolve; a null
        // body loads as an empty page.
        webView.loadDataWithBaseURL(url, html == null ? "" : html, "text/html", "utf-8", null);
    }
}
