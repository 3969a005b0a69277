package com.elnoren.mobile.shuxiangjinghu.login.thirdparty;

/**
 * 第三方登录平台
 */
public interface LoginPlatform {

    /**
     * 登录
     */
    void login();
}
