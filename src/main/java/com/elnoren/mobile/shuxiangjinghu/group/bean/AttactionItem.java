/*
 * Parcelable record of one follow relation: two string ids, three booleans and an int state.
 * writeToParcel writes uid, puid, the three flags and then state, and the Parcel constructor reads
 * them back in that exact order, so a new field needs both sides changed at the same position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttactionItem implements Parcelable{
    public static final Creator<AttactionItem> CREATOR = new AttactionItemCreator();
    private int state;
    private boolean isMyFollower;
    private boolean isFollowedByMe;
    private boolean isCaredByMe;
    private String uid;

    private String puid;

    protected AttactionItem(Parcel in) {
        uid = in.readString();
        puid=in.readString();
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isMyFollower = in.readByte() != 0;
        isFollowedByMe = in.readByte() != 0;
        isCaredByMe = in.readByte() != 0;
        state=in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeByte((byte) (isMyFollower ? 1 : 0));
        dest.writeByte((byte) (isFollowedByMe ? 1 : 0));
        dest.writeByte((byte) (isCaredByMe ? 1 : 0));
        // state is written last, matching the final read in the Parcel constructor.
        dest.writeInt(state);

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isMyFollower() {
        return isMyFollower;
    }

    public void setMyFollower(boolean myFollower) {
        isMyFollower = myFollower;
    }

    public boolean isFollowedByMe() {
        return isFollowedByMe;
    }

    public void setFollowedByMe(boolean followedByMe) {
        isFollowedByMe = followedByMe;
    }

    public boolean isCaredByMe() {
        return isCaredByMe;
    }

    public void setCaredByMe(boolean caredByMe) {
        isCaredByMe = caredByMe;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Leaves both ids null, all flags false and state 0.
     */
    public AttactionItem() {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
