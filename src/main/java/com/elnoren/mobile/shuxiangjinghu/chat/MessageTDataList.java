/*
 * Holds one parsed message list reply, filled by MessageLoader: the status result, optional msg
 * and errorMsg, and a nested Data with the page's counters and items.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a message list page: result 1 is success; data holds the page with the species
 * counters.
 */
public class MessageTDataList {

    /**
     * Starts at 0. MessageLoader copies the reply's value here, resets it to 0 on a parse failure,
     * and gives result 1 a Data even when the reply had none.
     */
    private int result;
    private String msg;
    private String errorMsg;
    /**
     * Can be null: after a failed request or parse, or when a reply with a result other than 1
     * carried no data object.
     */
    private Data data;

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

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** One page: the messages, the total count, the unread count and the last update time. */
    public static class Data {
        private int allCount;
        private int noRead;
        private long updateTime;
        /**
         * Starts as an empty list, so a Data built without setList returns an empty list and not
         * null. setList can still replace it with any value, null included.
         */
        private List<MessageItem> list = new ArrayList<MessageItem>();

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getNoRead() {
            return noRead;
        }

        public void setNoRead(int noRead) {
            this.noRead = noRead;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public List<MessageItem> getList() {
            return list;
        }

        public void setList(List<MessageItem> list) {
            this.list = list;
        }
    }
}
