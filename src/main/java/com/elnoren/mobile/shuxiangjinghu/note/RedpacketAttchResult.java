package com.elnoren.mobile.shuxiangjinghu.note;


/**
 * The answer of the server to attaching red packet details to a note or reply: result 1 on success.
 */
public class RedpacketAttchResult {
    private int result;
    private String msg;
    private String errorMsg;

    public RedpacketAttchResult() {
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
