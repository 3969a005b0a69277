/*
 * Plain reply holder for a chat group invite: a success flag and a message, plus the invite code,
 * the QR code address and the expiry, all set and read through accessors.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;


/**
 * Invite code and QR code of a chat group, with its expiry time in milliseconds.
 */
public class ImInviteCodeInfo {

    /**
     * A primitive boolean that starts as false, so an instance whose setter is never called reads
     * as a failed reply.
     */
    private boolean result;
    private String msg;
    private String inviteCode;
    private String code2Url;
    /**
     * A primitive long, so an expiry that was never set reads as 0 rather than null.
     */
    private long expireTime;

    public ImInviteCodeInfo() {
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getCode2Url() {
        return code2Url;
    }

    public void setCode2Url(String code2Url) {
        this.code2Url = code2Url;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

}
