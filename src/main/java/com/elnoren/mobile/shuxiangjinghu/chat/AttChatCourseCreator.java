package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AttChatCourse from a Parcel for its CREATOR. The interface methods only delegate to
 * create and createArray.
 */
final class AttChatCourseCreator implements Parcelable.Creator<AttChatCourse> {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable #writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public AttChatCourse createFromParcel(Parcel source) {
        return create(source);
    }
    public AttChatCourse create(Parcel source) {
        return new AttChatCourse(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public AttChatCourse[] newArray(int size) {
        return createArray(size);
    }
    /**
     * Returns an array whose entries are all null. A negative size throws
     * NegativeArraySizeException.
     */
    public AttChatCourse[] createArray(int size) {
        return new AttChatCourse[size];
    }
}
