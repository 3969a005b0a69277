// Stand-in for the maker's transfer objects (com.fanzhou.to): a server reply whose "data" is one page of resources.
package com.fanzhou.to;

public class ResDataList<T> {

    private int result;
    private String errorMsg;
    private ResList<T> data;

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

    public ResList<T> getData() {
        return data;
    }

    public void setData(ResList<T> data) {
        this.data = data;
    }
}
