package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

/**
 * CLIENT_WEB_EXTRAINFO asked by the page: the extras its opener handed it (the "extras" of the
 * screen's viewer params) go back under the same name; "{}" when there are none.
 */
public class ExtraProtocolExecutor extends BaseJsClient {
    static final String NAME = "CLIENT_WEB_EXTRAINFO";

    public ExtraProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = NAME;
    }

    @Override
    public void handle(String data) {
        String extras = null;
        if (activity != null && activity.getIntent() != null) {
            WebViewerParams params = activity.getIntent().getParcelableExtra("webViewerParams");
            if (params != null) {
                extras = params.getExtras();
            }
        }
        sendResult(NAME, extras == null || extras.length() == 0 ? "{}" : extras);
    }
}
