package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.List;

/**
 * Result of a flower data request: the result flag, an error message and the parsed items.
 */
public class FlowerDataList<T> {

    private int result;
    private String errorMsg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
