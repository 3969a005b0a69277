/*
 * Recreates GroupFolder objects from a Parcel through GroupFolder's Parcel constructor, and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupFolderCreator implements Parcelable.Creator<GroupFolder> {

    @Override
    public GroupFolder createFromParcel(Parcel source) {
        return new GroupFolder(source);
    }

    @Override
    public GroupFolder[] newArray(int size) {
        return new GroupFolder[size];
    }
}
