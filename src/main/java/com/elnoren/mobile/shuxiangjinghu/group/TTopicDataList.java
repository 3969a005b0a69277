package com.elnoren.mobile.shuxiangjinghu.group;

import com.fanzhou.to.TList;

/**
 * A page of items as the topic loaders deliver it: the result code, the error message and the page (TList).
 */
public class TTopicDataList<T> {
    private int result;
    private String errorMsg;
    private TList<T> data;

    public TTopicDataList() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
