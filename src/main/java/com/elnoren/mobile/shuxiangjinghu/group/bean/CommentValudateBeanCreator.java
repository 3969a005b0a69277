/*
 * Recreates CommentValudateBean objects from a Parcel; both untyped Creator methods forward to
 * typed helpers that call the Parcel constructor or allocate an array.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentValudateBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readCommentValudateBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCommentValudateBeanArray(size);
    }

    public CommentValudateBean readCommentValudateBean(Parcel inParcel) {
        return new CommentValudateBean(inParcel);
    }

    /**
     * The array comes back with every element null.
     */
    public CommentValudateBean[] newCommentValudateBeanArray(int size) {
        return new CommentValudateBean[size];
    }
}
