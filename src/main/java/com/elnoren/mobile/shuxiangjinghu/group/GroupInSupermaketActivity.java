/*
 * Shows a title bar and a WebView that loads the URL from the "webViewerParams" extra. A fixed
 * title is used when the extra or its title is missing. The back key and the left title button
 * both step back through the page history before they leave the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;

/**
 * The group market: the web page (extra "webViewerParams") that lists public groups to join.
 */
public class GroupInSupermaketActivity extends FragmentActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_market);
        WebViewerParams params = getIntent().getParcelableExtra("webViewerParams");
        TextView title = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnLeft).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser, and that builds the history that onBackPressed walks back through.
        webView.setWebViewClient(new WebViewClient());
        // When there are no params, no page is loaded and only the default title shows.
        if (params != null) {
            title.setText(params.getTitle() != null ? params.getTitle() : "小组广场");
            if (params.getUrl() != null) {
                webView.loadUrl(params.getUrl());
            }
        } else {
            title.setText("小组广场");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
