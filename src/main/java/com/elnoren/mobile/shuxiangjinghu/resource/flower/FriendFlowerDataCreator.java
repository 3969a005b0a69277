package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for FriendFlowerData. Records are rebuilt by the FriendFlowerData(Parcel)
 * constructor, and newArray returns an array of nulls.
 */
final class FriendFlowerDataCreator
  implements Parcelable.Creator
{
  public FriendFlowerData createFriendFlowerData(Parcel paramParcel)
  {
    return new FriendFlowerData(paramParcel);
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createFriendFlowerData(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newFriendFlowerDataArray(paramInt);
  }
  
  public FriendFlowerData[] newFriendFlowerDataArray(int paramInt)
  {
    return new FriendFlowerData[paramInt];
  }
}
