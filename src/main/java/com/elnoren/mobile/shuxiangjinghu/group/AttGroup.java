/*
 * Describes a group with its ids, name, avatar list, creator and creation time, and passes it
 * between components in a Parcel. writeToParcel and the Parcel constructor process the seven
 * fields in one fixed order, and CREATOR is delegated to AttGroupCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttGroup implements Parcelable {
    private String id;
    private String bbsId;
    private String name;
    private List<String> avatars;
    private String creatorId;
    private String creatorName;
    private long createTime;

    public AttGroup() {
    }


    @SuppressWarnings("unchecked")
    public AttGroup(Parcel in) {
        // Each read must mirror writeToParcel. A field added on only one side shifts every later
        // value, and the casts then fail.
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        bbsId = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        // readValue rebuilds the list that was written; because the cast is raw, the element types
        // are not checked here.
        avatars = (List) in.readValue(loader);
        creatorId = (String) in.readValue(loader);
        creatorName = (String) in.readValue(loader);
        // createTime was written as a boxed long, so it comes back as a Long and is unboxed.
        createTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttGroup> CREATOR = new AttGroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(bbsId);
        dest.writeValue(name);
        dest.writeValue(avatars);
        dest.writeValue(creatorId);
        dest.writeValue(creatorName);
        dest.writeValue(createTime);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
