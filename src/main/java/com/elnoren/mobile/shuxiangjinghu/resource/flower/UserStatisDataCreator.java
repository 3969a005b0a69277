/*
 * Parcelable.Creator for UserStatisData: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed array of the requested size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class UserStatisDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createUserStatisData(parcel);
  }
  
  public UserStatisData createUserStatisData(Parcel parcel)
  {
    return new UserStatisData(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newUserStatisDataArray(size);
  }
  
  public UserStatisData[] newUserStatisDataArray(int size)
  {
    return new UserStatisData[size];
  }
}
