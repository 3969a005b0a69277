package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SubjectData. newArray returns an array of length size with every slot null.
 */
final class SubjectDataCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return newSubjectData(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newSubjectDataArray(size);
    }

    public SubjectData newSubjectData(Parcel parcel)
    {
        return new SubjectData(parcel);
    }

    public SubjectData[] newSubjectDataArray(int size)
    {
        return new SubjectData[size];
    }
}
