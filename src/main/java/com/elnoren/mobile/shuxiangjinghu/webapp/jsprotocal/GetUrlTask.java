/*
 * Sends a GET request to the page-supplied URL on a worker thread. It then posts the outcome back
 * to the UI thread through GetUrlResultNotifier, which passes it to the owning executor's
 * sendResult.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

/**
 * 该类指的是url以get方式访问的处理类
 */
class GetUrlTask implements Runnable {

    final OpenUrlProtocolExecutor owner;
    final WebViewerParams params;
    /**
     * 1 means success and 0 means failure; sendResult adds errorMessage only when this is 0.
     */
    int resultCode;
    String errorMessage;

    GetUrlTask(OpenUrlProtocolExecutor activity,
               WebViewerParams params) {
        this.owner = activity;
        this.params = params;
        // Starts as success; only a thrown exception in run changes these two fields.
        this.resultCode = 1;
        this.errorMessage = "未知网络异常";
    }

    public void run() {
        try {
            HttpUtils.get(params.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            this.resultCode = 0;
            this.errorMessage = ErrorUtils.getMessage(owner.getActivity(), e);
        }
        // Always reached, on success or failure, so the page gets exactly one callback for each
        // request.
        owner.getActivity().runOnUiThread(new GetUrlResultNotifier(this));
    }
}
