/*
 * Parcelable creator for SubscribePublicCnt. createFromParcel builds one through its Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class SubscribePublicCntCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return newSubscribePublicCnt(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newSubscribePublicCntArray(size);
    }

    public SubscribePublicCnt newSubscribePublicCnt(Parcel parcel)
    {
        return new SubscribePublicCnt(parcel);
    }

    public SubscribePublicCnt[] newSubscribePublicCntArray(int size)
    {
        return new SubscribePublicCnt[size];
    }
}
