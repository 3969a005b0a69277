package com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean;

import java.util.ArrayList;

/** The answer of the chapter list: result 1 with data.list, or an error message. */
public class ChapterItem {

    /** The chapters. */
    public static class Data {
        private ArrayList<ChildrenBean> list;

        public ArrayList<ChildrenBean> getList() {
            return list != null ? list : new ArrayList<ChildrenBean>();
        }

        public void setList(ArrayList<ChildrenBean> list) {
            this.list = list;
        }
    }

    private int result;
    private String msg;
    private String errorMsg;
    private Data data;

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

    public Data getData() {
        return data != null ? data : new Data();
    }

    public void setData(Data data) {
        this.data = data;
    }
}
