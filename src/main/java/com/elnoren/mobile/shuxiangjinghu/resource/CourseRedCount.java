/*
 * Carries one course id with its count and lets Android pass it in a Parcel: writeToParcel writes
 * the id and then the count, and the protected Parcel constructor reads them back in that order.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unread count of one course.
 */
public class CourseRedCount implements Parcelable {

    private String courseId;
    private int count;

    public CourseRedCount() {
    }

    /**
     * Reads must mirror writeToParcel's order and types, or the count is taken from the wrong
     * bytes.
     */
    protected CourseRedCount(Parcel in) {
        courseId = in.readString();
        count = in.readInt();
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator CREATOR = new CourseRedCountCreator();

}
