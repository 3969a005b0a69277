/*
 * Carries a cloud disk file picked for forwarding, together with the uid, puid and name of the
 * user it belongs to, so it can travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same four fields in the same order, and CREATOR supplies
 * the creator the framework needs.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;

/**
 * A cloud disk file picked to be forwarded or attached, with the user it belongs to.
 */
public class ForwardCloudFile implements Parcelable {
    private CloudFile cloudFile;
    private String uid;
    private String puid;
    private String userName;

    public ForwardCloudFile() {
    }

    public ForwardCloudFile(Parcel in) {
        // Reads must follow the write order exactly (file, uid, puid, userName); moving one read
        // shifts every field after it.
        cloudFile = in.readParcelable(CloudFile.class.getClassLoader());
        uid = in.readString();
        puid = in.readString();
        userName = in.readString();
    }

    public static final Parcelable.Creator<ForwardCloudFile> CREATOR = new ForwardCloudFileCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The file is written as a nested Parcelable. A null file is written as null and read back
        // as null.
        dest.writeParcelable(cloudFile, flags);
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(userName);
    }

    public CloudFile getCloudFile() {
        return cloudFile;
    }

    public void setCloudFile(CloudFile cloudFile) {
        this.cloudFile = cloudFile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
