package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * The totals of one loaded page of channels: how many there are in all and how many one page
 * holds, from which the page count follows.
 */
public class ChannelPage {

    private int totalCount;
    private int pageSize;
    private int page;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** The number of pages, 0 when the page size is unknown. */
    public int getPageCount() {
        if (pageSize <= 0) {
            return 0;
        }
        return (totalCount + pageSize - 1) / pageSize;
    }

    public int getTotalPages() {
        return getPageCount();
    }
}
