/*
 * Carries a course's identifiers, name, image link and a teacher value as public string fields,
 * each with a matching getter and setter. The fields are marked with Gson's @Expose. The class is
 * Parcelable with a six-string wire format, which ChatCourseInfo extends by calling this class's
 * writeToParcel and Parcel constructor before handling its own fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AttCourseInfo implements Parcelable {
    @Expose
    public String bbsid;
    @Expose
    public String courseid;
    @Expose
    public String classid;
    @Expose
    public String coursename;
    @Expose
    public String imageUrl;
    @Expose
    public String teacherfactor;

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTeacherfactor() {
        return teacherfactor;
    }

    public void setTeacherfactor(String teacherfactor) {
        this.teacherfactor = teacherfactor;
    }

    public AttCourseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written in declaration order and read back in the same order by the
        // Parcel constructor; a subclass must append its fields after these.
        dest.writeString(this.bbsid);
        dest.writeString(this.courseid);
        dest.writeString(this.classid);
        dest.writeString(this.coursename);
        dest.writeString(this.imageUrl);
        dest.writeString(this.teacherfactor);
    }

    protected AttCourseInfo(Parcel in) {
        this.bbsid = in.readString();
        this.courseid = in.readString();
        this.classid = in.readString();
        this.coursename = in.readString();
        this.imageUrl = in.readString();
        this.teacherfactor = in.readString();
    }

    public static final Parcelable.Creator<AttCourseInfo> CREATOR = new AttCourseInfoCreator();
}
