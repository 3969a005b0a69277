/*
 * Contract for handlers of page calls: isMethodSupported checks a method name, handleCall receives
 * its data, and page-close, activity-result and account hooks follow.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/**
 * 处理js调用的协议接口
 */
public interface JsProtocolHandler {

    void onPageClose();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setAccountListener(AccountService.LoginBinder accountListener);

    boolean isMethodSupported(String methodName);

    void handleCall(String data);


}
