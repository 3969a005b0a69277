/*
 * Parcelable.Creator for PetalStandardValueItem: createFromParcel delegates to the typed
 * createPetalStandardValueItem, which uses the item's Parcel constructor, and newArray returns a
 * typed array of the given size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class PetalStandardValueItemCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createPetalStandardValueItem(parcel);
  }
  
  public PetalStandardValueItem createPetalStandardValueItem(Parcel parcel)
  {
    return new PetalStandardValueItem(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newPetalStandardValueItemArray(size);
  }
  
  public PetalStandardValueItem[] newPetalStandardValueItemArray(int size)
  {
    return new PetalStandardValueItem[size];
  }
}
