/*
 * A mutable record of one queued action: which channel it concerns (uuid, dxid, type, cataId,
 * bookname), whose it is (schoolId, owner), and its id and state. The accessors only copy values;
 * nothing validates the fields or links them to each other.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * One subscription action waiting to be sent to the cloud: action 1 add, 2 delete, 3 move;
 * actionType 0 pending.
 */
public class RssActionHistory {

    private long id;
    /**
     * A plain int; nothing here limits it to the listed codes.
     */
    private int action;
    private String uuid;
    private int type;
    private String schoolId;
    private String owner;
    private String bookname;
    /**
     * Also unchecked, so any int can be stored.
     */
    private int actionType;
    private String cataId;
    /**
     * Held apart from uuid; neither is filled in from the other here.
     */
    private String dxid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getDxid() {
        return dxid;
    }

    public void setDxid(String dxid) {
        this.dxid = dxid;
    }
}
