// Stand-in for the maker's transfer objects (com.fanzhou.to): a server reply whose "data" is one page of a list.
package com.fanzhou.to;

public class TDataList<T> {

    private int result;
    private String msg;
    private String errorMsg;
    private TList<T> data;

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

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
