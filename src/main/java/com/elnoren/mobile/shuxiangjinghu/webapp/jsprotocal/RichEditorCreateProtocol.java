/*
 * Opens the rich-text editor to create content when a page asks for it, and reloads the page once
 * the editor returns. handle URL-encodes the "conf" and "params" strings into the editor page's
 * query string along with a timestamp. It sets the title and the client-tool flag in
 * WebViewerParams and starts HtmlEditorActivity for a result, also passing the raw conf and params
 * as extras.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.editor.ui.HtmlEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RichEditorCreateProtocol extends BaseJsClient {
    /**
     * Stays the same for every run, since it is derived from a constant string. The arithmetic
     * shift of the hash leaves a value between -16384 and 16383.
     */
    private static final int REQUEST_CODE = "RichEidtorCreateJsProtocalExecutor".hashCode() >> 17;

    public RichEditorCreateProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RICHEIDTOR_CREATE";
    }

    @Override
    public void handle(String arg) {
        if (!TextUtils.isEmpty(arg)) {
            try {
                JSONObject jsonObject = new JSONObject(arg);
                WebViewerParams webViewerParams = new WebViewerParams();
                String conf = jsonObject.optString("conf", "");
                // Empty values are passed on as they are. Non-empty ones are URL-encoded as UTF-8,
                // so characters such as & or = cannot split the query string.
                String encodedConf = !TextUtils.isEmpty(conf) ? URLEncoder.encode(conf, "utf-8") : conf;
                String params = jsonObject.optString("params", "");
                String encodedParams;
                if (!TextUtils.isEmpty(params)) {
                    encodedParams = URLEncoder.encode(params, "utf-8");
                } else {
                    encodedParams = params;
                    params = "";
                }
                // A millisecond timestamp is appended as t, so repeated requests normally get
                // different URLs.
                webViewerParams.setUrl(String.format("http://editor.example/editor/editor-inner.html?conf=%s&params=%s&t=%s",
                        encodedConf, encodedParams, "" + System.currentTimeMillis()));
                webViewerParams.setTitle(jsonObject.optString("title"));
                if (TextUtils.isEmpty(webViewerParams.getTitle())) {
                    // Default title used when the page sends no title or an empty one.
                    webViewerParams.setTitle("新建章节");
                }
                webViewerParams.setUseClientTool(1);
                Intent intent = new Intent(activity, HtmlEditorActivity.class);
                intent.putExtra("webViewerParams", webViewerParams);
                intent.putExtra("params", params);
                intent.putExtra("conf", conf);
                startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                // The catch takes every Exception, including an encoding failure, so a bad
                // argument opens nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Reloads the page whatever result code the editor returned, including a cancellation.
            webClient.getWebView().reload();
        }
    }
}
