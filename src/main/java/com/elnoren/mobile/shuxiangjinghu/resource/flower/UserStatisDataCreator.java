package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserStatisData. Each record is rebuilt by the UserStatisData(Parcel)
 * constructor, and newArray returns an array of nulls.
 */
final class UserStatisDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createUserStatisData(paramParcel);
  }
  
  public UserStatisData createUserStatisData(Parcel paramParcel)
  {
    return new UserStatisData(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newUserStatisDataArray(paramInt);
  }
  
  public UserStatisData[] newUserStatisDataArray(int paramInt)
  {
    return new UserStatisData[paramInt];
  }
}
