/*
 * Holds three text fields and passes them between screens as a Parcelable: writeToParcel writes
 * them with writeValue and the Parcel constructor reads them back in the same order, while CREATOR
 * is the hook the platform calls to rebuild it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class SubjectReplyMe implements Parcelable {
    private String circleId;
    private String courseName;
    private String openUrl;

    /**
     * Gson creates the bean here; fields missing from the JSON stay null.
     */
    public SubjectReplyMe() {
    }


    @SuppressWarnings("unchecked")
    public SubjectReplyMe(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // Reads must follow the write order circleId, courseName, openUrl; each readValue returns
        // the value tagged as written, null included.
        circleId = (String) in.readValue(loader);
        courseName = (String) in.readValue(loader);
        openUrl = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<SubjectReplyMe> CREATOR = new SubjectReplyMeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(circleId);
        dest.writeValue(courseName);
        dest.writeValue(openUrl);
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
