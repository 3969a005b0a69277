/*
 * Parcelable creator that rebuilds ForwardCloudFile objects from a Parcel through its Parcel
 * constructor and makes typed arrays of them.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardCloudFileCreator implements Parcelable.Creator{
        @Override
        public ForwardCloudFile createFromParcel(Parcel source) {
            return new ForwardCloudFile(source);
        }

        @Override
        public ForwardCloudFile[] newArray(int size) {
            return new ForwardCloudFile[size];
        }
}
