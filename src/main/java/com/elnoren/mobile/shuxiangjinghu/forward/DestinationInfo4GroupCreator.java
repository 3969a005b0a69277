/*
 * Parcelable creator for DestinationInfo4Group. The untyped createFromParcel and newArray delegate
 * to parse and createArray, which build one object from a Parcel or an array of nulls.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class DestinationInfo4GroupCreator implements Parcelable.Creator {
   @Override
   public Object createFromParcel(Parcel in) {
      return this.parse(in);
   }

   @Override
   public Object[] newArray(int size) {
      return this.createArray(size);
   }

   public DestinationInfo4Group parse(Parcel in) {
      return new DestinationInfo4Group(in);
   }

   public DestinationInfo4Group[] createArray(int size) {
      return new DestinationInfo4Group[size];
   }
}
