package com.elnoren.mobile.shuxiangjinghu.main.Model;

/** One privacy setting of a user: its code (what it covers) and status (1 open, 0 closed). */
public class PersonalPrivacy {

    private int code;
    private int status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
