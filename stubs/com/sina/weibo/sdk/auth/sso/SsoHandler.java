// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): there is no Weibo app here, so
// authorize(listener) ends as cancelled unless a run or test has handed a sign-in result (a Bundle with
// uid, access_token, expires_in, userName) to handAccount(); authorizeCallBack(requestCode, resultCode, data) reads a result
// that the Weibo app returned.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private static Bundle account;

    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Hands the sign-in result that the next authorize returns; null clears it. */
    public static synchronized void handAccount(Bundle values) {
        account = values;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Bundle values;
        synchronized (SsoHandler.class) {
            values = account;
        }
        if (values != null) {
            listener.onComplete(new Bundle(values));
        } else {
            listener.onCancel();
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String error = data.getStringExtra("error");
            if (error != null) {
                listener.onWeiboException(new WeiboException(error));
            } else {
                listener.onComplete(data.getExtras());
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
    }
}
