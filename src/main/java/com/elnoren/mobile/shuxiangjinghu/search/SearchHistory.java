package com.elnoren.mobile.shuxiangjinghu.search;

/** A keyword searched before: how often, when last, and on which search screen (its type). */
public class SearchHistory {

    private String keyword;
    private int count;
    private long updateTime;
    private int searchType;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTime() {
        return updateTime;
    }

    public void setTime(long time) {
        this.updateTime = time;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getType() {
        return searchType;
    }

    public void setType(int type) {
        this.searchType = type;
    }
}
