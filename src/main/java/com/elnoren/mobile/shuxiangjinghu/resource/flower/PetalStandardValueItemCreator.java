package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for PetalStandardValueItem. Each record is rebuilt by the
 * PetalStandardValueItem(Parcel) constructor, and newArray returns an array of nulls.
 */
final class PetalStandardValueItemCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createPetalStandardValueItem(paramParcel);
  }
  
  public PetalStandardValueItem createPetalStandardValueItem(Parcel paramParcel)
  {
    return new PetalStandardValueItem(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newPetalStandardValueItemArray(paramInt);
  }
  
  public PetalStandardValueItem[] newPetalStandardValueItemArray(int paramInt)
  {
    return new PetalStandardValueItem[paramInt];
  }
}
