package com.elnoren.mobile.shuxiangjinghu.note;

import com.fanzhou.to.TList;

/**
 * One page of a list from the server ("data" of the reply): the items, the total count and the
 * page numbers, with the outcome of the request (result, msg) that ListDataLoader sets.
 */
public class TListData<T> extends TList<T> {
    private boolean result;
    private String msg;

    public boolean getResult() {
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
}
