// Stand-in for the maker's scholarship module (com.fanzhou.scholarship): the server's answer to an e-mail binding (status 0: bound).
package com.fanzhou.scholarship.document;

public class EmailBindResult {
    private int status;
    private String msg;

    public EmailBindResult() {
    }

    public EmailBindResult(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
