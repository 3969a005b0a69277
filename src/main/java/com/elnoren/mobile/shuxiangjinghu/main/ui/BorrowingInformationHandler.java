/*
 * Turns two message codes defined by BorrowingInformationLoading into toasts on that screen: one
 * for empty content and one generic error toast; any other code is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Handler;
import android.os.Message;

import com.fanzhou.util.ToastUtils;

class BorrowingInformationHandler extends Handler {

    final BorrowingInformationLoading loading;

    BorrowingInformationHandler(BorrowingInformationLoading borrowingInformationLoading) {
        loading = borrowingInformationLoading;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == loading.msgEmpty) {
            ToastUtils.showText(loading, "相关内容为空");
        } else if (msg.what == loading.msgError) {
            ToastUtils.showError(loading);
        }
    }
}
