// Stand-in for the maker's transfer objects (com.fanzhou.to): one page of resources with the folder id and request time.
package com.fanzhou.to;

public class ResList<T> extends TList<T> {

    private int pid;
    private long lastRequestTime;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
