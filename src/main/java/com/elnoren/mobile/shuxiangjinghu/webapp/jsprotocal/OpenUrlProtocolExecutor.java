/*
 * Opens a URL requested by the web page in one of three ways. Before opening, it can check the
 * login state. openUrl parses the JSON and may hand off to the login binder. openByLoadType then
 * picks the built-in viewer, the system browser, or a background request. Background requests run
 * GetUrlTask or PostUrlTask on a new thread. Those tasks call back into sendResult on the UI
 * thread, which answers the page's callback with a result code.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.ui.FriendCircleWebViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理URL打开流程
 */
public class OpenUrlProtocolExecutor extends LoginClient {
    /**
     * Passed to the login binder as the login check type.
     */
    public static final int LOGIN_CHECK_TYPE = 3;
    /**
     * Request code for the built-in viewer screens started below.
     */
    public static final int REQUEST_CODE_OPEN_URL = 4;

    public OpenUrlProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_URL";
    }

    @Override
    public void execute(String data) {
        openUrl(data);
    }

    /**
     * 明确网址打开方式
     *
     * @param data json参数
     */
    public void openUrl(String data) {
        if (!TextUtils.isEmpty(data)) {
            WebViewerParams params = WebViewerParamsParser.parse(data);
            if (params != null) {
                // checkLogin 1 opens the URL here only if there is no binder, or if loginIfNeeded
                // returns false. When it returns true, this method does not open the URL.
                if (params.getCheckLogin() == 1) {//进入验证登录模块
                    if (loginBinder == null || !loginBinder.loginIfNeeded(getActivity(), LOGIN_CHECK_TYPE, params.getAccountType())) {
                        openByLoadType(params);
                    }
                } else {
                    openByLoadType(params);
                }
            }
        }
    }

    public void openByLoadType(WebViewerParams param) {
        if (!TextUtils.isEmpty(param.getUrl())) {
            // Load type 1 or any unknown value uses the built-in viewer, 2 uses the system
            // browser, and 3 sends a background request. An empty URL does nothing.
            if (param.getLoadType() == 1) {
                this.openInWebViewer(param);
            } else if (param.getLoadType() == 2) {
                this.openInSystemBrowser(param.getUrl());
            } else if (param.getLoadType() == 3) {
                this.openInBackground(param);
            } else {
                this.openInWebViewer(param);
            }
        }
    }

    private void openInBackground(WebViewerParams param) {
        // Any non-empty post data selects a POST form request; otherwise a plain GET is sent. Each
        // call starts its own thread.
        if (!TextUtils.isEmpty(param.getPostData())) {
            new Thread(new PostUrlTask(this, param)).start();
        } else {
            new Thread(new GetUrlTask(this, param)).start();
        }
    }

    /**
     * Called on the UI thread by the result notifiers. It answers the page's registered callback
     * with {"result":1} on success, or with {"result":0,"errMsg":...} on failure.
     */
    void sendResult(int resultCode, String errorMsg) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("result", resultCode);
            if (resultCode == 0) {
                jsonObj.put("errMsg", errorMsg);
            }
            callJs(getCallbackName(), jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 以下载方式打开
     */
    public void openInNativeViewer(WebViewerParams params) {
        // Hands the URL to the system download manager. The download shows a notification that
        // stays visible after it completes.
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(params.getUrl()));
        request.setTitle(params.getTitle());
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((android.app.DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * 内置浏览器打开
     *
     * @param param 网页参数
     */
    public void openInWebViewer(WebViewerParams param) {
        Intent intent = null;
        // A non-blank action targets whatever screen handles that action. That screen gets a
        // trimmed copy of the params, which carries only the URL, title, favorites type and home
        // actions, with the client toolbar off.
        if (param != null && param.getAction() != null && param.getAction().trim().length() > 0) {
            intent = new Intent(param.getAction());
            WebViewerParams params = new WebViewerParams();
            params.setUrl(param.getUrl());
            params.setTitle(param.getTitle());
            params.setFavoritesType(param.getFavoritesType());
            params.setHomeAction(param.getHomeAction());
            params.setHomeBroadcastAction(param.getHomeBroadcastAction());
            params.setUseClientTool(0);
            intent.putExtra("webViewerParams", params);
        } else {
            // Without an action, a common web viewer reopens the same viewer class; any other host
            // opens the friend-circle viewer.
            if (getActivity() instanceof WebAppCommonViewer) {
                intent = new Intent(getActivity(), WebAppCommonViewer.class);
            } else {
                intent = new Intent(getActivity(), FriendCircleWebViewerActivity.class);
            }
        }
        intent.putExtra("title", param.getTitle());
        intent.putExtra("url", param.getUrl());
        // The toolbar flag follows the title: an empty title gives 0, and a title such as "News"
        // gives 1.
        intent.putExtra("useClientTool", TextUtils.isEmpty(param.getTitle()) ? 0 : 1);
        intent.putExtra("isNewWebPage", true);
        getActivity().startActivityForResult(intent, REQUEST_CODE_OPEN_URL);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }

    /**
     * 以系统浏览器方式打开
     *
     * @param url 网址
     */
    public void openInSystemBrowser(String url) {
        // Left to any installed app that handles ACTION_VIEW for this URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }
}
