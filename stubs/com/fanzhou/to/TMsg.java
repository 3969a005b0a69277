// Stand-in for the maker's transfer objects (com.fanzhou.to): a server reply whose "msg" carries the payload.
package com.fanzhou.to;

import android.content.Context;

import com.fanzhou.util.ErrorUtils;

public class TMsg<T> {

    private int result;
    private T msg;
    private String errorMsg;
    private String mcode;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public T getMsg() {
        return msg;
    }

    public void setMsg(T msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** The version code ("mcode") the server gives with the payload. */
    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    /**
     * A failed reply (result 0) carrying the exception's text, or errorMsg without one.
     */
    public static <E> TMsg<E> generateErrorResult(Context context, Exception e, String errorMsg) {
        TMsg<E> msg = new TMsg<E>();
        msg.setResult(0);
        msg.setErrorMsg(e != null ? ErrorUtils.getMessage(context, e) : errorMsg);
        return msg;
    }
}
