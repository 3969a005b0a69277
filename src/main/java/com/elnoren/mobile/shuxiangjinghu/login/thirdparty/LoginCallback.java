package com.elnoren.mobile.shuxiangjinghu.login.thirdparty;

/**
 * 授权回调
 */
public interface LoginCallback {

    /**
     * 授权成功
     * @param authInfo 授权信息
     */
    void onLoginSuccess(ThirdPartyAccount authInfo);

    /**
     * 登录失败
     * @param error 错误信息
     */
    void onLoginFailed(String error);
}
