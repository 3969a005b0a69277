package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SubjectData. newArray returns an array of length i with every slot null.
 */
final class SubjectDataCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return newSubjectData(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newSubjectDataArray(i);
    }

    public SubjectData newSubjectData(Parcel parcel)
    {
        return new SubjectData(parcel);
    }

    public SubjectData[] newSubjectDataArray(int i)
    {
        return new SubjectData[i];
    }
}
