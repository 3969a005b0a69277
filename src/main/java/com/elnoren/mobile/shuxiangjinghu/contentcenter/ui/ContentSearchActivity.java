/*
 * Reads the channel number from the intent and derives a per-channel search type before the base
 * class sets up. Each non-empty search then opens in the web viewer, with the URL-encoded keyword
 * and the channel filled into the search address.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.HttpUtils;

/**
 * Searches the content center (extra "channel": 11 videos); the results open in the web viewer.
 * The keywords are kept per channel.
 */
public class ContentSearchActivity extends SearchBaseActivity {

    static final String SEARCH_URL = "http://m.elnoren.com/msearch.jsp?sw=%s&channel=%d";
    private int channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        channel = getIntent().getIntExtra("channel", 0);
        // Set before super.onCreate so the base class sees it during setup; for example, channel
        // 11 gives search type 111, which keeps each channel's keywords apart.
        searchType = 100 + channel;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void startSearch(String keyword) {
        // A null or empty keyword opens nothing.
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(String.format(SEARCH_URL, HttpUtils.urlEncode(keyword), channel));
        params.setTitle(keyword);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }
}
