/*
 * Turns a knowledge search into a web page: the base search screen is set up with search type 1,
 * and a non-empty keyword is URL-encoded into a search address and opened in the shared web
 * viewer, after which this screen closes.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.search.base.BaseSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.fanzhou.util.HttpUtils;

/**
 * 发现界面搜索
 */
public class FaxianSearchActivity extends BaseSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already 1 while the base class creates
        // the screen.
        searchType = 1;
        super.onCreate(savedInstanceState);
        searchEdit.setHint(R.string.knowledge_search);
    }


    @Override
    protected void performSearch(String keyword) {
        // Emptying the box also hands on "" here: there is nothing to search then.
        if (keyword.length() == 0) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(String.format("http://m.elnoren.com/msearch.jsp?sw=%s", HttpUtils.urlEncode(keyword)));
        params.setTitle(getString(R.string.search_web));
        Intent intent = new Intent(this, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        intent.putExtra("animType", 2);
        startActivity(intent);

        // Finishing here keeps the search screen out of the back stack, so Back from the web
        // results does not land on it again.
        finish();
    }

}
