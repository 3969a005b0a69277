package com.elnoren.mobile.shuxiangjinghu.chat;


/**
 * Payment state of a red packet that was just sent (the reply's data).
 */
public class RedPacketPayStatusInfo {

    private String id;
    private int status;
    private String msg;

    public RedPacketPayStatusInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
