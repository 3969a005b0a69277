/*
 * Plain mutable data holder for one typed list entry, with getters and setters only and no
 * Parcelable support.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

public class ListItemInfo {
    /**
     * typeId and typeName are stored separately; setting one never changes the other.
     */
    private int typeId;
    private String typeName;
    /**
     * Setters store values as given with no range check, so pageIndex is not kept below pageCount.
     */
    private int pageCount;
    private int pageIndex;
    /**
     * Unset strings stay null and unset ints stay 0.
     */
    private String title;
    private int state;
    /**
     * level and rank are independent ints, with no ordering enforced between them.
     */
    private int level;
    private int rank;
    private String iconUrl;
    private String remark;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
