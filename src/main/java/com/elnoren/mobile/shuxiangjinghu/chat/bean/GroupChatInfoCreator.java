package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds GroupChatInfo from a Parcel for its CREATOR. The interface methods only delegate to
 * create and createArray.
 */
final class GroupChatInfoCreator implements Parcelable.Creator<GroupChatInfo> {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable #writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public GroupChatInfo createFromParcel(Parcel source) {
        return create(source);
    }
    public GroupChatInfo create(Parcel source) {
        return new GroupChatInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public GroupChatInfo[] newArray(int size) {
        return createArray(size);
    }
    /**
     * Returns an array whose entries are all null. A negative size throws
     * NegativeArraySizeException.
     */
    public GroupChatInfo[] createArray(int size) {
        return new GroupChatInfo[size];
    }
}
