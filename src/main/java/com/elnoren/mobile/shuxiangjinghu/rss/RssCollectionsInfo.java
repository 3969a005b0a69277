/*
 * A plain holder for one subscribed channel row, filled field by field from the collections table
 * or a converter, and read back through getters and the IResourceInfo methods that expose its site
 * id and resource type.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

/**
 * A channel in a user's subscriptions (the local collections table): the channel's site id and
 * name, its logo and cover, its resource type and the unit and user it belongs to.
 */
public class RssCollectionsInfo implements IResourceInfo {

    private String siteId;
    private String siteName;
    private String logoUrl;
    private String imgUrl;
    private String cataId;
    private int resourceType;
    private String unitId;
    private String owner;
    /**
     * Position in the user's list; 0 means not yet placed, and RssCollectionsManager.add then puts
     * it after the highest stored order, so after an order of 3 it becomes 4.
     */
    private int order;
    /**
     * Milliseconds since the epoch; a value of 0 or less is replaced with the current time when
     * the manager writes the row.
     */
    private long insertTime;

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * IResourceInfo callers identify the channel by its site id, the same id the collections table
     * keys on together with unit and owner.
     */
    @Override
    public String mySiteId() {
        return siteId;
    }

    /**
     * Always true: a stored subscription can be cancelled.
     */
    @Override
    public boolean canCancelSub() {
        return true;
    }

    @Override
    public int myResourceType() {
        return resourceType;
    }
}
