// Stand-in for the maker's transfer objects (com.fanzhou.to): one page of a list ("list", "allCount", "page", "pageCount").
package com.fanzhou.to;

import java.util.List;

public class TList<T> {

    private List<T> list;
    private int allCount;
    private int page;
    private int pageCount;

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
