package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for PetalsStandardValue. Each record is rebuilt by the
 * PetalsStandardValue(Parcel) constructor, and newArray returns an array of nulls.
 */
final class PetalsStandardValueCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return createPetalsStandardValue(paramParcel);
  }
  
  public PetalsStandardValue createPetalsStandardValue(Parcel paramParcel)
  {
    return new PetalsStandardValue(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return newPetalsStandardValueArray(paramInt);
  }
  
  public PetalsStandardValue[] newPetalsStandardValueArray(int paramInt)
  {
    return new PetalsStandardValue[paramInt];
  }
}
