// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): a course as its JSON gives it.
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course; clazzList holds its classes when the course list sends them along.
 */
public class Course implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String imageurl;
    public String teacherfactor;
    public int classscore;
    public ArrayList<Clazz> clazzList;

    public Course() {
    }

    Course(Parcel in, boolean withClasses) {
        id = in.readString();
        name = in.readString();
        imageurl = in.readString();
        teacherfactor = in.readString();
        classscore = in.readInt();
        if (withClasses) {
            int n = in.readInt();
            if (n >= 0) {
                clazzList = new ArrayList<Clazz>(n);
                for (int i = 0; i < n; i++) {
                    Clazz clazz = new Clazz(in, false);
                    clazz.course = this;
                    clazzList.add(clazz);
                }
            }
        }
    }

    /** Writes the fields; the classes only with withClasses, and those without their course, so no cycle is written. */
    void writeFields(Parcel dest, boolean withClasses) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageurl);
        dest.writeString(teacherfactor);
        dest.writeInt(classscore);
        if (withClasses) {
            if (clazzList == null) {
                dest.writeInt(-1);
            } else {
                dest.writeInt(clazzList.size());
                for (Clazz clazz : clazzList) {
                    clazz.writeFields(dest, false);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, true);
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source, true);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
