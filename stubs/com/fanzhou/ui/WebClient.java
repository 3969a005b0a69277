// Stand-in for the maker's UI library (com.fanzhou.ui): the web-app page seen from its JS protocol handlers: loads pages and sends results and events to the page's script.
package com.fanzhou.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;

public class WebClient {
    /** The page-side object whose trigger(name, data) receives what the app sends. */
    public static final String JS_BRIDGE = "jsBridge";
    /** Request code of the file chooser that chooseFile starts. */
    public static final int REQUEST_FILE_CHOOSER = 0xC;

    private final Activity activity;
    private final WebView webView;
    private String homeUrl;
    private ValueCallback<Uri> uploadMessage;
    private String capturedFilePath;
    private ProgressDialog progressDialog;

    public WebClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    // ---- pages ----

    public void loadUrl(String url) {
        if (homeUrl == null) {
            homeUrl = url;
        }
        webView.loadUrl(url);
    }

    public void loadUrl(String url, String title) {
        setTitle(title);
        loadUrl(url);
    }

    /**
     * Opens the address with a POST request.
     * @param mode 1: postData is a form-encoded string, sent as UTF-8
     */
    public void postUrl(String url, String title, int mode, String postData) {
        setTitle(title);
        if (homeUrl == null) {
            homeUrl = url;
        }
        byte[] body = postData == null ? new byte[0] : postData.getBytes(Charset.forName("UTF-8"));
        webView.postUrl(url, body);
    }

    /** A segment option: an address is opened, anything else runs as script in the page. */
    public void loadOption(String option) {
        if (TextUtils.isEmpty(option)) {
            return;
        }
        String lower = option.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")) {
            webView.loadUrl(option);
        } else {
            runScript(option);
        }
    }

    /** Runs the option of a title-bar button (an address or script, as loadOption). */
    public void executeOption(String option) {
        loadOption(option);
    }

    /** Runs the action of a menu item (an address or script, as loadOption). */
    public void executeAction(String action) {
        loadOption(action);
    }

    public void reload() {
        webView.reload();
    }

    /** Back to the first page that this client opened. */
    public void goHome() {
        if (homeUrl != null) {
            webView.clearHistory();
            webView.loadUrl(homeUrl);
        } else {
            webView.reload();
        }
    }

    public void setTitle(String title) {
        if (title != null && activity != null) {
            activity.setTitle(title);
        }
    }

    // ---- waiting ----

    /** Shows a waiting dialog with the message over the page. */
    public void showProgress(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(String message) {
        showProgress(message);
    }

    public void hideLoading() {
        hideProgress();
    }

    // ---- messages to the page ----

    /** Calls jsBridge.trigger(name, data) in the page; data is JSON text or a plain string. */
    public void sendToJs(String name, String data) {
        runScript("window." + JS_BRIDGE + " && " + JS_BRIDGE + ".trigger(" + JSONObject.quote(name) + ","
                + toJsValue(data) + ")");
    }

    public void sendJsResult(String name, String data) {
        sendToJs(name, data);
    }

    public void callJs(String name, String data) {
        sendToJs(name, data);
    }

    public void postResult(String name, String data) {
        sendToJs(name, data);
    }

    public void sendEvent(String name) {
        sendToJs(name, null);
    }

    public void notifyProtocol(String name) {
        sendToJs(name, null);
    }

    private static String toJsValue(String data) {
        if (data == null) {
            return "null";
        }
        String trimmed = data.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return trimmed;
        }
        return JSONObject.quote(data);
    }

    private void runScript(final String script) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(run);
        } else {
            webView.post(run);
        }
    }

    // ---- file input ----

    /** Opens the picker for the page's file input ("camera" takes a photo into getCapturedFilePath). */
    public void chooseFile(String type) {
        Intent intent;
        if (type != null && type.toLowerCase().contains("camera")) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
            capturedFilePath = file.getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            capturedFilePath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
            intent = Intent.createChooser(intent, "选择文件");
        }
        activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public String getCapturedFilePath() {
        return capturedFilePath;
    }
}
