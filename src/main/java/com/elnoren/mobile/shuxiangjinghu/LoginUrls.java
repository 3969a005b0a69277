package com.elnoren.mobile.shuxiangjinghu;

/** The login address by name and password, as ApiUrls builds it. */
public class LoginUrls {

    public static String getLoginUrl(String name, String password, int loginType) {
        return ApiUrls.getLoginUrl(name, password, loginType);
    }
}
