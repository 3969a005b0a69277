// Stand-in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk.auth, named b in the shrunk SDK):
// uid, token and expiry time (epoch ms). a(Bundle) parses a sign-in result, a() tells whether it is valid,
// c()/d()/f() read uid, token and expiry, b(String)/c(String)/a(long) set them.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class b {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    public b() {
    }

    /** Reads "uid", "access_token" and "expires_in" (seconds from now) from a sign-in result. */
    public static b a(Bundle values) {
        b token = new b();
        if (values != null) {
            token.b(values.getString("uid", ""));
            token.c(values.getString("access_token", ""));
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
                } catch (NumberFormatException e) {
                    token.a(0L);
                }
            }
        }
        return token;
    }

    /** True when there is a token that has not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public String c() {
        return uid;
    }

    public String d() {
        return token;
    }

    public long f() {
        return expiresTime;
    }

    public void b(String uid) {
        this.uid = uid;
    }

    public void c(String token) {
        this.token = token;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
