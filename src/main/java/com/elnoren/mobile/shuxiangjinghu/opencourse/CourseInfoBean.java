/*
 * Carries one course's id, name, logo, address, teacher and description between screens as a
 * Parcelable. The Parcel constructor and writeToParcel form a pair, and CREATOR lets Android
 * rebuild the object from a Parcel through that constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.opencourse;

import android.os.Parcel;
import android.os.Parcelable;

/** A course handed over by a web page to be forwarded (its JSON: id, name, logo, address, teacher). */
public class CourseInfoBean implements Parcelable {

    private String courseId;
    private String courseName;
    private String logo;
    private String url;
    private String teacher;
    private String description;

    public CourseInfoBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel strings carry no
     * names, so reordering one side alone would put, say, the logo into url.
     */
    protected CourseInfoBean(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        logo = in.readString();
        url = in.readString();
        teacher = in.readString();
        description = in.readString();
    }

    /**
     * Parcelable requires this field, and newArray lets typed arrays of the bean be unparcelled.
     */
    public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
        @Override
        public CourseInfoBean createFromParcel(Parcel in) {
            return new CourseInfoBean(in);
        }

        @Override
        public CourseInfoBean[] newArray(int size) {
            return new CourseInfoBean[size];
        }
    };

    /**
     * Zero, because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field may be null: writeString and readString carry a null through, so an unset
        // field comes back null.
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeString(teacher);
        dest.writeString(description);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
