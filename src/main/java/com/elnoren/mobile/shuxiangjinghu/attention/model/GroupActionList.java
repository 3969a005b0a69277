package com.elnoren.mobile.shuxiangjinghu.attention.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the feed as the server sends it: the entries, the page number and the page count.
 */
public class GroupActionList {
    private List<GroupAction> list = new ArrayList<GroupAction>();
    private int page;
    private int pageCount;

    public List<GroupAction> getList() {
        return list;
    }

    public void setList(List<GroupAction> list) {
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
