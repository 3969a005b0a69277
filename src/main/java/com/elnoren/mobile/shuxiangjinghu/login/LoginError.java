package com.elnoren.mobile.shuxiangjinghu.login;

import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/**
 * Outcome of one account login: result 1 is success and then carries the account data the server
 * returned; otherwise errorCode and message say why (-5 asks to open url in the web viewer, 601
 * needs the credentials again, 2000 drops the stored account).
 */
public class LoginError {
    private int result;
    private int errorCode;
    private String message;
    private String url;
    private int useClientTool;
    private UserInfo userInfo;
    private UnitInfo unitInfo;

    public LoginError() {
    }

    public LoginError(int result, int errorCode, String message) {
        this.result = result;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Same value as {@link #getErrorCode()}; the screens show it as the http status. */
    public int getCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int isUseClientTool() {
        return useClientTool;
    }

    public int getClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UnitInfo getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(UnitInfo unitInfo) {
        this.unitInfo = unitInfo;
    }
}
