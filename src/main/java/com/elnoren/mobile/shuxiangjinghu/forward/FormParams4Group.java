package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the forward editor sends to publish into groups: the title and text typed, the images picked,
 * the forwarded source and the destinations.
 */
public class FormParams4Group extends ForwardFormParams<DestinationInfo4Group> {

    public FormParams4Group() {
    }

    protected FormParams4Group(Parcel in) {
        super(in, DestinationInfo4Group.class);
    }

    public static final Parcelable.Creator<FormParams4Group> CREATOR = new FormParams4GroupCreator();
}
