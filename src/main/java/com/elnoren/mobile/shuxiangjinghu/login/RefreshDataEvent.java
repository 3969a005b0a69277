package com.elnoren.mobile.shuxiangjinghu.login;

/**
 * EventBus event posted when a web page reports a new certification status of the user; the
 * screens showing the account reload it.
 */
public class RefreshDataEvent {
    private final int certifyStatus;
    private final String data;

    public RefreshDataEvent(int certifyStatus, String data) {
        this.certifyStatus = certifyStatus;
        this.data = data;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }

    public String getData() {
        return data;
    }
}
