// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): a class of a course as its JSON gives it.
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A class (班级) of a course: its chat and group ids, its student count, and the course it
 * belongs to. state 1 marks a class that came with the course list; comeFrom tells where the
 * class entry came from.
 */
public class Clazz implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String courseid;
    public String chatid;
    public String bbsid;
    public int studentcount;
    public int state;
    public int comeFrom;
    public Course course;

    public Clazz() {
    }

    Clazz(Parcel in, boolean withCourse) {
        id = in.readString();
        name = in.readString();
        courseid = in.readString();
        chatid = in.readString();
        bbsid = in.readString();
        studentcount = in.readInt();
        state = in.readInt();
        comeFrom = in.readInt();
        if (withCourse && in.readInt() == 1) {
            course = new Course(in, false);
        }
    }

    /** Writes the fields; the course only with withCourse, and that without its classes. */
    void writeFields(Parcel dest, boolean withCourse) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(courseid);
        dest.writeString(chatid);
        dest.writeString(bbsid);
        dest.writeInt(studentcount);
        dest.writeInt(state);
        dest.writeInt(comeFrom);
        if (withCourse) {
            if (course == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                course.writeFields(dest, false);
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

    public static final Parcelable.Creator<Clazz> CREATOR = new Parcelable.Creator<Clazz>() {
        @Override
        public Clazz createFromParcel(Parcel source) {
            return new Clazz(source, true);
        }

        @Override
        public Clazz[] newArray(int size) {
            return new Clazz[size];
        }
    };
}
