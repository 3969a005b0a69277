package com.elnoren.mobile.shuxiangjinghu.attention.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the feed as the server sends it: the entries, the page number and the page count.
 */
public class SelfActionList {
    private List<SelfAction> list = new ArrayList<SelfAction>();
    private int page;
    private int pageCount;

    public List<SelfAction> getList() {
        return list;
    }

    public void setList(List<SelfAction> list) {
        this.list = list;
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
