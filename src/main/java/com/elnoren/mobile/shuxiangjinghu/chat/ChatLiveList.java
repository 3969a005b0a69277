/*
 * Plain holder for a reply made of a result code, a message and a list of ChatLiveInfo2 entries;
 * it has only getters and setters and does no checking.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the chat live list: the lives going on in one chat.
 */
public class ChatLiveList {

    private int result;
    private String msg;
    /**
     * Stays null until setData is called.
     */
    private List<ChatLiveInfo2> data;

    public ChatLiveList() {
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

    public List<ChatLiveInfo2> getData() {
        return data;
    }

    public void setData(List<ChatLiveInfo2> data) {
        this.data = data;
    }

}
