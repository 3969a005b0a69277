// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth.QQToken): the access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {

    private final String accessToken;

    public QQToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
