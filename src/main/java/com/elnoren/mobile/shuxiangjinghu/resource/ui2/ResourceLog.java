/*
 * Holds one opened-resource record as plain fields that move between components through a Parcel,
 * with the resource itself kept as JSON text. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR is what rebuilds instances on the receiving side.
 * The parsed Resource is never parcelled; getResource parses it from resourceJson on first use, or
 * returns one given earlier through setResource.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * A record of a resource the user opened: count, order and top sign, with the resource as JSON.
 */
public class ResourceLog implements Parcelable {

    private int id;
    private String userId;
    private String cataid;
    private String key;
    private String resourceJson;
    private int recordCount;
    private int orderNumber;
    private int topSign;
    private long updateTime;
    /**
     * Not written to the parcel, so a received copy starts with null here and depends on
     * resourceJson; setResource does not update resourceJson.
     */
    private transient Resource resource;

    public ResourceLog() {
    }

    /**
     * Reads in the same order and with the same types as writeToParcel; adding or reordering a
     * field on one side only would shift every value read after it.
     */
    protected ResourceLog(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        cataid = in.readString();
        key = in.readString();
        resourceJson = in.readString();
        recordCount = in.readInt();
        orderNumber = in.readInt();
        topSign = in.readInt();
        updateTime = in.readLong();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResourceJson() {
        return resourceJson;
    }

    public void setResourceJson(String resourceJson) {
        this.resourceJson = resourceJson;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getTopSign() {
        return topSign;
    }

    public void setTopSign(int topSign) {
        this.topSign = topSign;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** The resource of the log, read from its JSON when it was not set. */
    public Resource getResource() {
        // Parses only when nothing is cached and the JSON is non-empty; a parse failure leaves the
        // field null, so each later call tries the parse again.
        if (resource == null && resourceJson != null && resourceJson.length() > 0) {
            try {
                resource = com.fanzhou.common.JsonHelper.getInstance().fromJson(resourceJson, Resource.class);
            } catch (Exception e) {
                resource = null;
            }
        }
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the layout the Parcel constructor expects to read back; the parsed
        // resource is not included.
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(cataid);
        dest.writeString(key);
        dest.writeString(resourceJson);
        dest.writeInt(recordCount);
        dest.writeInt(orderNumber);
        dest.writeInt(topSign);
        dest.writeLong(updateTime);
    }

    public static final Parcelable.Creator CREATOR = new ResourceLogCreator();

}
