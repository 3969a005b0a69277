package com.elnoren.mobile.shuxiangjinghu.note;

import java.util.List;

/**
 * One page of a list from the server ("data" of the reply): the items, the total count and the
 * page numbers, with the outcome of the request (result, msg) that ListDataLoader sets.
 */
public class TListData<T> {
    private boolean result;
    private String msg;
    private List<T> list;
    private int allCount;
    private int page;
    private int pageCount;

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

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
