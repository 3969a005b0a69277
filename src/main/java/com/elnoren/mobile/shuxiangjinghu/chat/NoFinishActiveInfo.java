/*
 * Plain reply holder for a chat's unfinished activities: a status and message, a count, and one
 * activity's id, title and address.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;


/**
 * Reply of the unfinished activities of a chat for the current user.
 */
public class NoFinishActiveInfo {

    private int result;
    private String msg;
    /**
     * A primitive int, so a count that was never set reads as 0, the same as an empty result.
     */
    private int count;
    private String activeId;
    private String title;
    private String url;

    public NoFinishActiveInfo() {
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
