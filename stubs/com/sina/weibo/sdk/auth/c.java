// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth, named c in the shrunk SDK):
// a(Bundle) on completion, a() on cancel, a(WeiboException) on failure.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface c {

    void a(Bundle values);

    void a();

    void a(WeiboException e);
}
