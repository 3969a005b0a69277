package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TalentData. newArray returns an array of length size with every slot null.
 */
final class TalentDataCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return newTalentData(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newTalentDataArray(size);
    }

    public TalentData newTalentData(Parcel parcel)
    {
        return new TalentData(parcel);
    }

    public TalentData[] newTalentDataArray(int size)
    {
        return new TalentData[size];
    }
}
