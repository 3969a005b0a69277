// Stand-in for the maker's course platform (com.elnoren.fanya.common.model): the document a teacher projects in a lesson.
package com.elnoren.fanya.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseProjectorScreenInfo implements Parcelable {

    private String filepath;
    private String filetype;
    private int sfdp;
    private int sffxs;

    public CourseProjectorScreenInfo() {
    }

    protected CourseProjectorScreenInfo(Parcel in) {
        filepath = in.readString();
        filetype = in.readString();
        sfdp = in.readInt();
        sffxs = in.readInt();
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getSfdp() {
        return sfdp;
    }

    public void setSfdp(int sfdp) {
        this.sfdp = sfdp;
    }

    public int getSffxs() {
        return sffxs;
    }

    public void setSffxs(int sffxs) {
        this.sffxs = sffxs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filepath);
        dest.writeString(filetype);
        dest.writeInt(sfdp);
        dest.writeInt(sffxs);
    }

    public static final Parcelable.Creator<CourseProjectorScreenInfo> CREATOR =
            new Parcelable.Creator<CourseProjectorScreenInfo>() {
                @Override
                public CourseProjectorScreenInfo createFromParcel(Parcel source) {
                    return new CourseProjectorScreenInfo(source);
                }

                @Override
                public CourseProjectorScreenInfo[] newArray(int size) {
                    return new CourseProjectorScreenInfo[size];
                }
            };
}
