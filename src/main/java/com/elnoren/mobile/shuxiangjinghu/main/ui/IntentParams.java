/*
 * Mutable holder that bundles an Intent with the request code and flags to launch it with, plus a
 * result code filled in later. Each field has a plain getter and setter and nothing is validated,
 * so a null Intent is stored as given.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;

/**
 * 自定义intent参数
 */
public class IntentParams {

    /**
     * 需要启动的Intent
     */
    private Intent intent;

    /**
     * 请求码
     */
    private int requestCode;

    /**
     * 打开方式标识
     */
    private int flags;

    /**
     * 返回结果编码
     */
    private int resultCode = Integer.MIN_VALUE;

    /**
     * Only the intent, request code and flags are set here; resultCode stays Integer.MIN_VALUE
     * until setResultCode is called.
     */
    public IntentParams(Intent intent, int requestCode, int flags) {
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
