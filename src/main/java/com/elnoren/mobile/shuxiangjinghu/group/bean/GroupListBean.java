/*
 * Holds a list of groups and carries it through a Parcel as one value. The list is written and
 * read with writeValue and readValue. A null list goes out and comes back as null, and each Group
 * element must be a type that Parcel.writeValue accepts.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupListBean implements Parcelable {
    private List<Group> data;

    public GroupListBean() {
    }


    @SuppressWarnings("unchecked")
    public GroupListBean(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The unchecked cast takes the raw List that readValue rebuilds from what writeValue
        // stored.
        data = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupListBean> CREATOR = new GroupListBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
    }

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }
}
