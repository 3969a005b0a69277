package com.elnoren.mobile.shuxiangjinghu.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ScanParser;
import com.fanzhou.util.ToastUtils;

/**
 * Handles a scanned or typed code (extra "CaptureIsbn"): an address opens in the web viewer, an
 * ISBN opens the book search for it. Codes of borrowing machines need the machine service, which
 * this build has not: they end unanswered (RESULT_CANCELED).
 */
public class CaptureISBNLoading extends Activity {

    static final String SEARCH_URL = "http://m.elnoren.com/msearch.jsp?sw=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("CaptureIsbn");
        code = code == null ? "" : code.trim();
        if (code.contains("BORROWMACHINE:") || code.contains("GEDE:")) {
            ToastUtils.showText(this, "暂不支持该借书设备");
            setResult(RESULT_CANCELED);
        } else if (ScanParser.isUrl(code)) {
            open(code, "扫描结果");
            setResult(RESULT_OK);
        } else {
            String isbn = ScanParser.parseIsbn(code);
            if (isbn != null) {
                open(String.format(SEARCH_URL, HttpUtils.urlEncode(isbn)), "ISBN " + isbn);
                setResult(RESULT_OK);
            } else {
                ToastUtils.showText(this, "无法识别的条码：" + code);
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    private void open(String url, String title) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(title);
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }
}
