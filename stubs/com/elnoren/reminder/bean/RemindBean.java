// Stand-in for the maker's reminder module (com.elnoren.reminder.bean): one reminder.
package com.elnoren.reminder.bean;

import java.io.Serializable;

/**
 * A reminder: what happens (remindContent) and when (happenTime), when to remind (remindTime),
 * when it was made (creatTime, its key for later updates), and the JSON of the item it belongs
 * to (extContent). id is 0 until the reminder is stored.
 */
public class RemindBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public long happenTime;
    public String remindContent;
    private int id;
    private long creatTime;
    private long remindTime;
    private String extContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }
}
