/*
 * Plain holder for a server reply to an account change: an int result code, a message and an error
 * message. Fill it through the three-argument constructor or through the setters.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

/**
 * Answer of a change to the account: result 1 with msg, or errorMsg.
 */
public class ResponseResult {
    private int result;
    private String msg;
    private String errorMsg;

    /**
     * Leaves result at 0 and both strings null until the setters fill them.
     */
    public ResponseResult() {
    }

    public ResponseResult(int result, String msg, String errorMsg) {
        this.result = result;
        this.msg = msg;
        this.errorMsg = errorMsg;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
