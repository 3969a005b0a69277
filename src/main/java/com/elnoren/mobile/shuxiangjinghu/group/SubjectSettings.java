/*
 * Holds one int and three text settings and moves them between screens as a Parcelable, written by
 * writeToParcel and read back by the Parcel constructor in the same order; CREATOR rebuilds it on
 * the receiving side.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class SubjectSettings implements Parcelable {
    private int useClientTool;
    private String aid;
    private String appurl;
    private String otherConfig;

    /**
     * Used by Gson; a missing key leaves useClientTool at 0 and the strings null.
     */
    public SubjectSettings() {
    }


    @SuppressWarnings("unchecked")
    public SubjectSettings(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // writeValue boxes the int into an Integer, so for a parcel made by writeToParcel this
        // cast finds a non-null Integer; reading the fields in another order would throw
        // ClassCastException at the first mismatched cast.
        useClientTool = (Integer) in.readValue(loader);
        aid = (String) in.readValue(loader);
        appurl = (String) in.readValue(loader);
        otherConfig = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<SubjectSettings> CREATOR = new SubjectSettingsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(useClientTool);
        dest.writeValue(aid);
        dest.writeValue(appurl);
        dest.writeValue(otherConfig);
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }
}
