/*
 * Parcelable creator for ResourceLog. A parcel is turned into a ResourceLog by its Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceLogCreator implements Parcelable.Creator {

    @Override
    public ResourceLog createFromParcel(Parcel source) {
        return createLog(source);
    }

    @Override
    public ResourceLog[] newArray(int size) {
        return createLogArray(size);
    }

    public ResourceLog createLog(Parcel source) {
        return new ResourceLog(source);
    }

    public ResourceLog[] createLogArray(int size) {
        return new ResourceLog[size];
    }
}
