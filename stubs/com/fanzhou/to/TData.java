// Stand-in for the maker's transfer objects (com.fanzhou.to): a server reply with a text "msg" and the payload in "data".
package com.fanzhou.to;

public class TData<T> {

    private int result;
    private String msg;
    private String errorMsg;
    private T data;
    private String json;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The raw reply this object was read from. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
