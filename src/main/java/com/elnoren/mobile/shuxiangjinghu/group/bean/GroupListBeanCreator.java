/*
 * Creates GroupListBean instances from a Parcel by delegating to GroupListBean's Parcel
 * constructor, and creates typed GroupListBean arrays on request.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupListBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readGroupListBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newGroupListBeanArray(size);
    }

    /**
     * The constructor called here decides the field order; nothing is read in this class.
     */
    public GroupListBean readGroupListBean(Parcel inParcel) {
        return new GroupListBean(inParcel);
    }

    public GroupListBean[] newGroupListBeanArray(int size) {
        return new GroupListBean[size];
    }
}
