/*
 * Parcelable.Creator for PetalsStandardValue: createFromParcel delegates to
 * createPetalsStandardValue, which uses the class's Parcel constructor, and newArray returns a
 * typed array of the given size with every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

final class PetalsStandardValueCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createPetalsStandardValue(parcel);
  }
  
  public PetalsStandardValue createPetalsStandardValue(Parcel parcel)
  {
    return new PetalsStandardValue(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    return newPetalsStandardValueArray(size);
  }
  
  public PetalsStandardValue[] newPetalsStandardValueArray(int size)
  {
    return new PetalsStandardValue[size];
  }
}
