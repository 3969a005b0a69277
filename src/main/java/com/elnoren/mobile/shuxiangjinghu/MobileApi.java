/*
 * Builds the sign-in service's request addresses by appending query parameters to one base
 * address. Every parameter value goes through encode, so addresses can be assembled from raw user
 * or SDK values.
 */
package com.elnoren.mobile.shuxiangjinghu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The sign-in service's addresses for check codes and third-party (WeChat, QQ) login. */
public class MobileApi {

    private static final String PASSPORT = "http://passport2-api.example/";

    /**
     * A null value becomes an empty string, so the parameter is still sent, as in "account=".
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unsupported, the raw value is used without encoding.
            return value;
        }
    }

    /** The check code sent to a phone number or e-mail address. */
    public static String buildVerifyCodeUrl(String account) {
        return PASSPORT + "api/sendcaptcha?account=" + encode(account);
    }

    public static String buildWechatLoginUrl(String accessToken, String unionId, String fid, String uname,
            String sign) {
        // Each value is encoded separately, so an "&" or "=" inside a token cannot split it into
        // extra parameters.
        return PASSPORT + "v5/wxlogin?access_token=" + encode(accessToken) + "&unionid=" + encode(unionId)
                + "&fid=" + encode(fid) + "&uname=" + encode(uname) + "&sign=" + encode(sign);
    }

    public static String buildQqLoginUrl(String accessToken, String expiresIn, String fid, String uname,
            String openId, String unionId, String sign) {
        return PASSPORT + "v5/qqlogin?access_token=" + encode(accessToken) + "&expires_in=" + encode(expiresIn)
                + "&fid=" + encode(fid) + "&uname=" + encode(uname) + "&openid=" + encode(openId)
                + "&unionid=" + encode(unionId) + "&sign=" + encode(sign);
    }
}
