/*
 * Holds one user entry of a reward list and carries its nine fields through a Parcel. The
 * constructor that takes a Parcel reads the fields back in exactly the order writeToParcel writes
 * them. Adding, removing or reordering a field means changing both methods together, or every
 * later field is read into the wrong slot.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class RewardListUserBean implements Parcelable {
    private int uid;
    private String name;
    private String fid;
    private String photo;
    private String puid;
    private String schoolName;
    private int sex;
    private String fee;
    private String dstime;

    public RewardListUserBean() {
    }


    @SuppressWarnings("unchecked")
    public RewardListUserBean(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // uid and sex are written as boxed Integers from int fields, so they are never null here
        // and unboxing on read cannot fail.
        uid = (Integer) in.readValue(loader);
        // The String fields may be null; writeValue and readValue carry null through unchanged.
        name = (String) in.readValue(loader);
        fid = (String) in.readValue(loader);
        photo = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        schoolName = (String) in.readValue(loader);
        sex = (Integer) in.readValue(loader);
        fee = (String) in.readValue(loader);
        dstime = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<RewardListUserBean> CREATOR = new RewardListUserBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor: uid, name, fid, photo, puid,
        // schoolName, sex, fee, dstime.
        dest.writeValue(uid);
        dest.writeValue(name);
        dest.writeValue(fid);
        dest.writeValue(photo);
        dest.writeValue(puid);
        dest.writeValue(schoolName);
        dest.writeValue(sex);
        dest.writeValue(fee);
        dest.writeValue(dstime);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDstime() {
        return dstime;
    }

    public void setDstime(String dstime) {
        this.dstime = dstime;
    }
}
