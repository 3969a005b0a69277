/*
 * Parcelable.Creator for SubFlowerData: createFromParcel delegates to createSubFlowerData, which
 * uses the class's Parcel constructor, and newArray returns a typed array of the given size with
 * every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class SubFlowerDataCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createSubFlowerData(parcel);
  }
  
  public SubFlowerData createSubFlowerData(Parcel parcel)
  {
    return new SubFlowerData(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newSubFlowerDataArray(size);
  }
  
  public SubFlowerData[] newSubFlowerDataArray(int size)
  {
    return new SubFlowerData[size];
  }
}
