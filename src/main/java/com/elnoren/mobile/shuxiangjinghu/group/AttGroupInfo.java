/*
 * Holds the details of a group: ids, name, logo list, invite code, share URL, creator data,
 * creation time and ctype. The class only stores values and exposes getters and setters.
 * writeToParcel writes the eleven fields in declaration order, the Parcel constructor reads them
 * back in that same order, and CREATOR comes from AttGroupInfoCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttGroupInfo implements Parcelable {
    private String groupId;
    private String bbsId;
    private String groupName;
    private List<String> groupLogo;
    private String inviteCode;
    private String shareUrl;
    private String creatorId;
    private String creatorName;
    private String creatorLogo;
    /**
     * As a long this value travels through the parcel as a Long. Changing the type would also
     * require changing the cast in the Parcel constructor.
     */
    private long createTime;
    private int ctype;

    public AttGroupInfo() {
    }


    @SuppressWarnings("unchecked")
    public AttGroupInfo(Parcel in) {
        // The class's own loader lets readValue resolve the nested list. The reads below must
        // match writeToParcel one for one.
        ClassLoader loader = getClass().getClassLoader();
        groupId = (String) in.readValue(loader);
        bbsId = (String) in.readValue(loader);
        groupName = (String) in.readValue(loader);
        // groupLogo is a list, unlike creatorLogo, which is a single string.
        groupLogo = (List) in.readValue(loader);
        inviteCode = (String) in.readValue(loader);
        shareUrl = (String) in.readValue(loader);
        creatorId = (String) in.readValue(loader);
        creatorName = (String) in.readValue(loader);
        creatorLogo = (String) in.readValue(loader);
        // createTime and ctype are primitives written with writeValue, so they return boxed as a
        // Long and an Integer and are unboxed here. Because the write side never passes null,
        // these casts receive a value.
        createTime = (Long) in.readValue(loader);
        ctype = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttGroupInfo> CREATOR = new AttGroupInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(groupId);
        dest.writeValue(bbsId);
        dest.writeValue(groupName);
        dest.writeValue(groupLogo);
        dest.writeValue(inviteCode);
        dest.writeValue(shareUrl);
        dest.writeValue(creatorId);
        dest.writeValue(creatorName);
        dest.writeValue(creatorLogo);
        dest.writeValue(createTime);
        dest.writeValue(ctype);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(List<String> groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public String getCreatorLogo() {
        return creatorLogo;
    }

    public void setCreatorLogo(String creatorLogo) {
        this.creatorLogo = creatorLogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }
}
