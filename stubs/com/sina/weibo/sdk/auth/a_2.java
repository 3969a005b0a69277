// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth, named a_2 in the shrunk SDK): the app key,
// redirect URL and scope of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class a_2 {

    final String appKey;
    final String redirectUrl;
    final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
