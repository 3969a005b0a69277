// Stand-in for the maker's transfer objects (com.fanzhou.to): a reply with a payload in "msg" and a success text in "msgOk".
package com.fanzhou.to;

public class TMsgNew<T> extends TMsg<T> {

    private String msgOk;
    private String errorCode;

    public String getMsgOk() {
        return msgOk;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
