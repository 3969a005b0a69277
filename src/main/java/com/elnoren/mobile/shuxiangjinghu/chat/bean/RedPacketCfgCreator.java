package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reaches the protected Parcel constructor of RedPacketCfg through package access, so this class
 * must stay in the same package.
 */
final class RedPacketCfgCreator implements Parcelable.Creator<RedPacketCfg> {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable #writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public RedPacketCfg createFromParcel(Parcel source) {
        return create(source);
    }
    public RedPacketCfg create(Parcel source) {
        return new RedPacketCfg(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public RedPacketCfg[] newArray(int size) {
        return createArray(size);
    }
    /**
     * Returns an array whose entries are all null. A negative size throws
     * NegativeArraySizeException.
     */
    public RedPacketCfg[] createArray(int size) {
        return new RedPacketCfg[size];
    }
}
