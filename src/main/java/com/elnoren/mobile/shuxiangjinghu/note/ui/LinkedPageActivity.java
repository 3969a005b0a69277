package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;

/**
 * Shows the page linked to a note (the "url" extra) in a web view; without an address it says so.
 */
public class LinkedPageActivity extends FragmentHost {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            TextView empty = new TextView(this);
            empty.setText("暂无关联页面");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
