/*
 * Parcelable record of one reward given, filled from the server's reward list JSON (RewardLoadTask
 * deserializes a list of these) and passed between screens by parcel. All six fields are kept as
 * the strings received; amount and time are not parsed here.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

/** One red paper given: who gave it (uid, puid, name, photo), how much (fee) and when (dstime). */
public class RedPaper implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RedPaperCreator();

    private String uid;
    private String puid;
    private String name;
    private String photo;
    private String fee;
    private String dstime;

    public RedPaper() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (uid, puid, name, photo, fee, dstime);
     * adding or reordering a field means changing both methods together, or every later field
     * reads the wrong string.
     */
    RedPaper(Parcel in) {
        uid = in.readString();
        puid = in.readString();
        name = in.readString();
        photo = in.readString();
        fee = in.readString();
        dstime = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(fee);
        dest.writeString(dstime);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The amount as the server writes it. */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /** When it was given, as the server writes it. */
    public String getDstime() {
        return dstime;
    }

    public void setDstime(String dstime) {
        this.dstime = dstime;
    }
}
