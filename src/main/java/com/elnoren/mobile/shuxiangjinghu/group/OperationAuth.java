package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class OperationAuth implements Parcelable {
    private int add;
    private int delete;
    private int topSet;
    private int addTopicToFolder;
    private int delTopicFromFolder;
    private int update;

    public OperationAuth() {
    }


    @SuppressWarnings("unchecked")
    public OperationAuth(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        add = (Integer) in.readValue(loader);
        delete = (Integer) in.readValue(loader);
        topSet = (Integer) in.readValue(loader);
        addTopicToFolder = (Integer) in.readValue(loader);
        delTopicFromFolder = (Integer) in.readValue(loader);
        update = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<OperationAuth> CREATOR = new Parcelable.Creator<OperationAuth>() {
        @Override
        public OperationAuth createFromParcel(Parcel source) {
            return new OperationAuth(source);
        }

        @Override
        public OperationAuth[] newArray(int size) {
            return new OperationAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(add);
        dest.writeValue(delete);
        dest.writeValue(topSet);
        dest.writeValue(addTopicToFolder);
        dest.writeValue(delTopicFromFolder);
        dest.writeValue(update);
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getTopSet() {
        return topSet;
    }

    public void setTopSet(int topSet) {
        this.topSet = topSet;
    }

    public int getAddTopicToFolder() {
        return addTopicToFolder;
    }

    public void setAddTopicToFolder(int addTopicToFolder) {
        this.addTopicToFolder = addTopicToFolder;
    }

    public int getDelTopicFromFolder() {
        return delTopicFromFolder;
    }

    public void setDelTopicFromFolder(int delTopicFromFolder) {
        this.delTopicFromFolder = delTopicFromFolder;
    }
}
