// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): the "content" of a course item forwarded to a group.
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardSetting implements Parcelable {

    private String courseid;
    private String clazzid;
    private String chapterid;
    private String knowledgeid;

    public ForwardSetting() {
    }

    protected ForwardSetting(Parcel in) {
        courseid = in.readString();
        clazzid = in.readString();
        chapterid = in.readString();
        knowledgeid = in.readString();
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getClazzid() {
        return clazzid;
    }

    public void setClazzid(String clazzid) {
        this.clazzid = clazzid;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getKnowledgeid() {
        return knowledgeid;
    }

    public void setKnowledgeid(String knowledgeid) {
        this.knowledgeid = knowledgeid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseid);
        dest.writeString(clazzid);
        dest.writeString(chapterid);
        dest.writeString(knowledgeid);
    }

    public static final Parcelable.Creator<ForwardSetting> CREATOR = new Parcelable.Creator<ForwardSetting>() {
        @Override
        public ForwardSetting createFromParcel(Parcel source) {
            return new ForwardSetting(source);
        }

        @Override
        public ForwardSetting[] newArray(int size) {
            return new ForwardSetting[size];
        }
    };
}
