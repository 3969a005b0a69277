package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RatioData. Records come from the RatioData(Parcel) constructor, and
 * newArray returns an array of nulls.
 */
final class RatioDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createRatioData(paramParcel);
  }
  
  public RatioData createRatioData(Parcel paramParcel)
  {
    return new RatioData(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newRatioDataArray(paramInt);
  }
  
  public RatioData[] newRatioDataArray(int paramInt)
  {
    return new RatioData[paramInt];
  }
}
