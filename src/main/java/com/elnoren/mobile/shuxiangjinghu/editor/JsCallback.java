/*
 * Base class for one-shot handlers of JavaScript results. Each instance gets a random UUID when
 * constructed, and the page's reply is matched against that id.
 */
package com.elnoren.mobile.shuxiangjinghu.editor;

import java.util.UUID;

/**
 * 异步获取JS处理结果时的回调
 *
 */
public abstract class JsCallback {
    protected String callbackId = UUID.randomUUID().toString();

    protected JsCallback() {
    }

    public String getCallbackId() {
        return callbackId;
    }

    public abstract void onResult(String result);
}
