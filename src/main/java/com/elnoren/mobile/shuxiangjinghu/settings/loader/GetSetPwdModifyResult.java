package com.elnoren.mobile.shuxiangjinghu.settings.loader;

/**
 * The answer to asking how the password may be changed: result is the kind of change (passed on
 * to the password page), 2 when it cannot be changed, -1 when the request failed; and the message.
 */
public class GetSetPwdModifyResult {
    private int result = -1;
    private String mes;
    private String errorMsg;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
