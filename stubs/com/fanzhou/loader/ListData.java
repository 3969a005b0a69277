// Stand-in for the maker's loader library (com.fanzhou.loader): one page of parsed list items.
package com.fanzhou.loader;

import java.util.ArrayList;
import java.util.List;

public class ListData<T> {

    private List<T> list = new ArrayList<T>();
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
