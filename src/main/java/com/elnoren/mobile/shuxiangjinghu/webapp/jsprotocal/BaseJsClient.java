package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fanzhou.ui.WebClient;

/**
 * One protocol of the web-app bridge: a call that the page's script makes by name
 * (protocolName, or clientName / callbackName / actionName, whichever the protocol sets), with a
 * JSON argument. The page viewer asks each of its protocols isMethodSupported(name) and hands the
 * argument of a supported call to handle(...). A protocol does its work in one of handle,
 * execute, handleCall, handleRequest, onRequest or handleProtocol; each of these hands on to the
 * next until the one the protocol overrides. Results go back to the page through the WebClient,
 * as jsBridge.trigger(name, data). Activity results reach every protocol through
 * onActivityResult (or handleActivityResult), and release() is called when the page closes.
 */
public abstract class BaseJsClient {
    protected Activity activity;
    protected WebClient webClient;
    protected String protocolName;
    protected String clientName;
    protected String callbackName;
    protected String actionName;
    private boolean waitingForResult;

    public BaseJsClient(Activity activity, WebClient webClient) {
        this.activity = activity;
        this.webClient = webClient;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getContext() {
        return activity;
    }

    public WebClient getWebClient() {
        return webClient;
    }

    public WebView getWebView() {
        return webClient == null ? null : webClient.getWebView();
    }

    // ---- the name the page calls this protocol by ----

    public String getProtocolName() {
        if (protocolName != null) {
            return protocolName;
        }
        if (clientName != null) {
            return clientName;
        }
        if (callbackName != null) {
            return callbackName;
        }
        return actionName;
    }

    /** The name results are sent back under: the callback name when one is set, else the protocol name. */
    public String getCallbackName() {
        return callbackName != null ? callbackName : getProtocolName();
    }

    public String getCallbackId() {
        return getCallbackName();
    }

    public boolean isMethodSupported(String methodName) {
        return isMatch(methodName);
    }

    public boolean canHandle(String name) {
        return isMethodSupported(name);
    }

    public boolean isMatch(String name) {
        return isProtocolName(name);
    }

    public boolean isProtocolName(String name) {
        return acceptAction(name);
    }

    public boolean acceptAction(String name) {
        return accept(name);
    }

    /** The last of the name checks: the name the page calls is this protocol's name. */
    public boolean accept(String name) {
        return name != null && name.equals(getProtocolName());
    }

    public boolean matchesProtocol(String name) {
        return isMatch(name);
    }

    // ---- the call from the page ----

    public void handle(String data) {
        execute(data);
    }

    public void execute(String data) {
        handleCall(data);
    }

    public void handleCall(String data) {
        handleRequest(data);
    }

    public void handleRequest(String data) {
        onRequest(data);
    }

    public void onRequest(String data) {
        handleProtocol(data);
    }

    public void handleProtocol(String data) {
        handleDownloadRes(data);
    }

    /** The last of the call hooks: a protocol that overrides none of them does nothing with a call. */
    public void handleDownloadRes(String data) {
    }

    // ---- activity results and the end of the page ----

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /** The second activity result hook; a protocol that starts no screen for a result leaves it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the page closes; a protocol holding listeners, services or tasks lets go of them here. */
    public void release() {
    }

    /** Marks this protocol as waiting for the result of a screen it starts. */
    public void registerForResult() {
        waitingForResult = true;
    }

    public boolean isWaitingForResult() {
        return waitingForResult;
    }

    /** A request code of its own for the screen with this name, in the range startActivityForResult accepts. */
    public int requestCodeFor(String name) {
        return (name == null ? 0 : name.hashCode()) & 0x7fff;
    }

    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    public void launchActivity(Intent intent) {
        launchIntent(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        registerForResult();
        activity.startActivityForResult(intent, requestCode);
    }

    // ---- results to the page ----

    public void sendToWeb(String name, String data) {
        if (webClient != null) {
            webClient.sendToJs(name, data);
        }
    }

    public void sendResult(String name, String data) {
        sendToWeb(name, data);
    }

    public void sendResult(String data) {
        sendToWeb(getCallbackName(), data);
    }

    public void callJs(String data) {
        sendToWeb(getCallbackName(), data);
    }

    public void callJs(String name, String data) {
        sendToWeb(name, data);
    }

    public void callJsFunction(String name, String data) {
        sendToWeb(name, data);
    }

    public void callClient(String name, String data) {
        sendToWeb(name, data);
    }

    public void callbackWithInfo(String name, String data) {
        sendToWeb(name, data);
    }

    public void callbackToJs(String data) {
        sendToWeb(getCallbackName(), data);
    }

    public void callback(String data) {
        sendToWeb(getCallbackName(), data);
    }

    public void respond(String data) {
        sendToWeb(getCallbackName(), data);
    }

    public void respond(String name, String data) {
        sendToWeb(name, data);
    }
}
