// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): a course item carried as an attachment (type 17).
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttCourse implements Parcelable {

    private ForwardSetting forwardCourse;
    private String knowledgeId;
    private String knowledgeLabel;
    private String knowledgeLogo;
    private String knowledgeUrl;
    private String knowledgeContent;
    private String courseName;

    public AttCourse() {
    }

    protected AttCourse(Parcel in) {
        forwardCourse = in.readParcelable(ForwardSetting.class.getClassLoader());
        knowledgeId = in.readString();
        knowledgeLabel = in.readString();
        knowledgeLogo = in.readString();
        knowledgeUrl = in.readString();
        knowledgeContent = in.readString();
        courseName = in.readString();
    }

    public ForwardSetting getforwardCourse() {
        return forwardCourse;
    }

    public void setforwardCourse(ForwardSetting forwardCourse) {
        this.forwardCourse = forwardCourse;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeLabel() {
        return knowledgeLabel;
    }

    public void setKnowledgeLabel(String knowledgeLabel) {
        this.knowledgeLabel = knowledgeLabel;
    }

    public String getKnowledgeLogo() {
        return knowledgeLogo;
    }

    public void setKnowledgeLogo(String knowledgeLogo) {
        this.knowledgeLogo = knowledgeLogo;
    }

    public String getKnowledgeUrl() {
        return knowledgeUrl;
    }

    public void setKnowledgeUrl(String knowledgeUrl) {
        this.knowledgeUrl = knowledgeUrl;
    }

    public String getKnowledgeContent() {
        return knowledgeContent;
    }

    public void setKnowledgeContent(String knowledgeContent) {
        this.knowledgeContent = knowledgeContent;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(forwardCourse, flags);
        dest.writeString(knowledgeId);
        dest.writeString(knowledgeLabel);
        dest.writeString(knowledgeLogo);
        dest.writeString(knowledgeUrl);
        dest.writeString(knowledgeContent);
        dest.writeString(courseName);
    }

    public static final Parcelable.Creator<AttCourse> CREATOR = new Parcelable.Creator<AttCourse>() {
        @Override
        public AttCourse createFromParcel(Parcel source) {
            return new AttCourse(source);
        }

        @Override
        public AttCourse[] newArray(int size) {
            return new AttCourse[size];
        }
    };
}
