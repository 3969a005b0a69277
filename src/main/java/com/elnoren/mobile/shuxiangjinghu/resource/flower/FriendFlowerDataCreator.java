/*
 * Parcelable.Creator for FriendFlowerData: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a typed array of the requested size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendFlowerDataCreator
  implements Parcelable.Creator
{
  public FriendFlowerData createFriendFlowerData(Parcel parcel)
  {
    return new FriendFlowerData(parcel);
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createFriendFlowerData(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newFriendFlowerDataArray(size);
  }
  
  public FriendFlowerData[] newFriendFlowerDataArray(int size)
  {
    return new FriendFlowerData[size];
  }
}
