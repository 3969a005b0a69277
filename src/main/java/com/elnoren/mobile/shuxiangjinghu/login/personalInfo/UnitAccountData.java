/*
 * Carries the six string fields of a unit account between Android components through a Parcel.
 * writeToParcel writes fid, unitName, uname, realName, roleName and department in that order, and
 * the package-private constructor reads them back in the same order. The CREATOR field hands
 * unparcelling to UnitAccountDataCreator. Outside parcelling, an instance starts empty from the
 * no-argument constructor and is filled field by field through the setters.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's account at the unit, as the unit account request answers it: the unit, the login
 * name there, the real name, the role and the department.
 */
public class UnitAccountData implements Parcelable {
    /**
     * Android finds this static field by its name when it rebuilds an instance from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UnitAccountDataCreator();

    private String fid;
    private String unitName;
    private String uname;
    private String realName;
    private String roleName;
    private String department;

    public UnitAccountData() {
    }

    /**
     * The reads must mirror writeToParcel exactly, since all six fields are strings: swapping two
     * would silently put one field's value into the other. Parcel.readString gives back null for a
     * field that was written as null.
     */
    UnitAccountData(Parcel in) {
        fid = in.readString();
        unitName = in.readString();
        uname = in.readString();
        realName = in.readString();
        roleName = in.readString();
        department = in.readString();
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. A new field has to be
        // added at the same position in both places.
        dest.writeString(fid);
        dest.writeString(unitName);
        dest.writeString(uname);
        dest.writeString(realName);
        dest.writeString(roleName);
        dest.writeString(department);
    }
}
