// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth.QQToken): a QQ session's token. As in the SDK it is
// made with the app id; the access token (with its lifetime) and the user's open id are set on it afterwards.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /** expiresIn is the token's lifetime in seconds; this stand-in keeps no expiry. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
