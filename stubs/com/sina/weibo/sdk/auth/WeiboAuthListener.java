// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth): called on completion, on cancel
// and on failure of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
