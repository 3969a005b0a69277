/*
 * Holds one notebook as a plain bean that can travel in a Parcel, sort among its siblings and be
 * compared for changes. writeToParcel and the Parcel constructor must keep the same field order,
 * including the showIcon flag written as an int. isChangedOpenedState looks only at the share
 * range, while equals checks nearly everything else. Notebooks flagged top sort ahead, then by
 * sort value.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A notebook (folder) of the local note store and of the note sync: name, parent folder (pcid), share range (openedState with friend groups, circles and groups), sort order and level.
 */
public class NoteBook implements Parcelable, Comparable<NoteBook> {
    /**
     * Android rebuilds a Parcelable through the public static field named CREATOR, so the name
     * must stay.
     */
    public static final Parcelable.Creator<NoteBook> CREATOR = new NoteBookCreator();

    private String cid;
    private String pcid;
    private String name;
    private String introduce;
    private int version;
    private int editStatus;
    private int openedState;
    private int top;
    private String friendsGroupIds;
    private String circleGroupIds;
    private String groupInfos;
    private double sort;
    private int level;
    private int numCount;
    private int subNoteBookCount;
    private long createTime;
    private long updateTime;
    /**
     * transient only affects Java serialization; the Parcel still carries this flag. The
     * initializer makes it true for a notebook built with the no-arg constructor.
     */
    private transient boolean showIcon = true;

    public NoteBook() {
    }

    /**
     * Reads in the same order writeToParcel writes; a field added to one side must go at the same
     * spot on the other.
     */
    protected NoteBook(Parcel in) {
        cid = in.readString();
        pcid = in.readString();
        name = in.readString();
        introduce = in.readString();
        version = in.readInt();
        editStatus = in.readInt();
        openedState = in.readInt();
        top = in.readInt();
        friendsGroupIds = in.readString();
        circleGroupIds = in.readString();
        groupInfos = in.readString();
        sort = in.readDouble();
        level = in.readInt();
        numCount = in.readInt();
        subNoteBookCount = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        // Only 1 reads back as true, matching the 1/0 written below.
        showIcon = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(pcid);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeInt(version);
        dest.writeInt(editStatus);
        dest.writeInt(openedState);
        dest.writeInt(top);
        dest.writeString(friendsGroupIds);
        dest.writeString(circleGroupIds);
        dest.writeString(groupInfos);
        dest.writeDouble(sort);
        dest.writeInt(level);
        dest.writeInt(numCount);
        dest.writeInt(subNoteBookCount);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(showIcon ? 1 : 0);
    }

    /**
     * Whether the share range differs from the old copy: the opened state or one of the friend
     * group, circle or group lists.
     */
    public boolean isChangedOpenedState(NoteBook old) {
        // No old copy counts as a change.
        if (old == null) {
            return true;
        }
        // The id fields are compared as raw strings, so any textual difference counts, e.g. "1,2"
        // against "2,1".
        return openedState != old.openedState
                || !TextUtils.equals(friendsGroupIds, old.friendsGroupIds)
                || !TextUtils.equals(circleGroupIds, old.circleGroupIds)
                || !TextUtils.equals(groupInfos, old.groupInfos);
    }

    /** Notebooks stuck on top first, then by ascending sort value. */
    @Override
    public int compareTo(NoteBook another) {
        if (top != another.top) {
            // Descending by top: this.top 1 against another.top 0 gives -1, so this notebook sorts
            // first.
            return another.top - top;
        }
        // Equal top values fall back to sort ascending; Double.compare keeps the order total.
        return Double.compare(sort, another.sort);
    }

    /** Equal when every stored column is equal (the counts and the icon flag are not stored). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof, unlike Note.equals, lets a subclass instance equal a NoteBook.
        if (!(o instanceof NoteBook)) {
            return false;
        }
        NoteBook other = (NoteBook) o;
        // Unlike Note.equals, editStatus, createTime and updateTime also count here, so a notebook
        // with only a new edit status is unequal.
        return TextUtils.equals(cid, other.cid) && TextUtils.equals(pcid, other.pcid)
                && TextUtils.equals(name, other.name) && TextUtils.equals(introduce, other.introduce)
                && version == other.version && editStatus == other.editStatus
                && openedState == other.openedState && top == other.top
                && TextUtils.equals(friendsGroupIds, other.friendsGroupIds)
                && TextUtils.equals(circleGroupIds, other.circleGroupIds)
                && TextUtils.equals(groupInfos, other.groupInfos)
                && Double.compare(sort, other.sort) == 0 && level == other.level
                && createTime == other.createTime
                && updateTime == other.updateTime;
    }

    @Override
    public int hashCode() {
        // Hash from cid alone agrees with equals, because equal notebooks share cid; notebooks
        // with one cid but different fields collide yet stay unequal.
        return cid == null ? 0 : cid.hashCode();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * A different pcid makes two copies unequal.
     */
    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getOpenedState() {
        return openedState;
    }

    /**
     * Part of both equals and isChangedOpenedState.
     */
    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getFriendsGroupIds() {
        return friendsGroupIds;
    }

    public void setFriendsGroupIds(String friendsGroupIds) {
        this.friendsGroupIds = friendsGroupIds;
    }

    public String getCircleGroupIds() {
        return circleGroupIds;
    }

    public void setCircleGroupIds(String circleGroupIds) {
        this.circleGroupIds = circleGroupIds;
    }

    public String getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(String groupInfos) {
        this.groupInfos = groupInfos;
    }

    /**
     * Ties on top are broken by this value, smaller first.
     */
    public double getSort() {
        return sort;
    }

    public void setSort(double sort) {
        this.sort = sort;
    }

    public int getLevel() {
        return level;
    }

    /**
     * level counts in equals but not in compareTo, which uses only top and sort.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Left out of equals, so a changed count alone leaves two copies equal.
     */
    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    /**
     * Also outside equals; carried in the Parcel like numCount.
     */
    public int getSubNoteBookCount() {
        return subNoteBookCount;
    }

    public void setSubNoteBookCount(int subNoteBookCount) {
        this.subNoteBookCount = subNoteBookCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * Affects neither equals nor compareTo.
     */
    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
