/*
 * Parcelable.Creator for RatioData: createFromParcel rebuilds one through its Parcel constructor,
 * and newArray returns a typed array of the requested size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class RatioDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createRatioData(parcel);
  }
  
  public RatioData createRatioData(Parcel parcel)
  {
    return new RatioData(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newRatioDataArray(size);
  }
  
  public RatioData[] newRatioDataArray(int size)
  {
    return new RatioData[size];
  }
}
