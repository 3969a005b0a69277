package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttGroupInfo implements Parcelable {
    private String groupId;

    private String groupName;

    private List<String> groupLogo;

    private String inviteCode;

    private String shareUrl;


    public AttGroupInfo() {
    }


    @SuppressWarnings("unchecked")
    public AttGroupInfo(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        groupId = (String) in.readValue(loader);
        groupName = (String) in.readValue(loader);
        groupLogo = (List) in.readValue(loader);
        inviteCode = (String) in.readValue(loader);
        shareUrl = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttGroupInfo> CREATOR = new Parcelable.Creator<AttGroupInfo>() {
        @Override
        public AttGroupInfo createFromParcel(Parcel source) {
            return new AttGroupInfo(source);
        }

        @Override
        public AttGroupInfo[] newArray(int size) {
            return new AttGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(groupId);
        dest.writeValue(groupName);
        dest.writeValue(groupLogo);
        dest.writeValue(inviteCode);
        dest.writeValue(shareUrl);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
}
