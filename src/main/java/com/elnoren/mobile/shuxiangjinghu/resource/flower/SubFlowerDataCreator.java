package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SubFlowerData. Records come from the SubFlowerData(Parcel) constructor,
 * and newArray returns an array of nulls.
 */
final class SubFlowerDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createSubFlowerData(paramParcel);
  }
  
  public SubFlowerData createSubFlowerData(Parcel paramParcel)
  {
    return new SubFlowerData(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newSubFlowerDataArray(paramInt);
  }
  
  public SubFlowerData[] newSubFlowerDataArray(int paramInt)
  {
    return new SubFlowerData[paramInt];
  }
}
