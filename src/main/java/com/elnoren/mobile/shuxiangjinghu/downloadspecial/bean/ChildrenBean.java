package com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A chapter of a special (or course): its id, name, package address and whether it is downloaded. */
public class ChildrenBean implements Parcelable {

    private String id;
    private String name;
    private String downUrl;
    private long size;
    private boolean download;

    public ChildrenBean() {
    }

    protected ChildrenBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        downUrl = in.readString();
        size = in.readLong();
        download = in.readByte() != 0;
    }

    public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
        @Override
        public ChildrenBean createFromParcel(Parcel in) {
            return new ChildrenBean(in);
        }

        @Override
        public ChildrenBean[] newArray(int size) {
            return new ChildrenBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(downUrl);
        dest.writeLong(size);
        dest.writeByte((byte) (download ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
