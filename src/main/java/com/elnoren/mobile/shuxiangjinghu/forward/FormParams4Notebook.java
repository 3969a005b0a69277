package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the forward editor sends to publish into notebooks: the title and text typed, the images picked,
 * the forwarded source and the destinations.
 */
public class FormParams4Notebook extends ForwardFormParams<DestinationInfo4NoteBook> {

    public FormParams4Notebook() {
    }

    protected FormParams4Notebook(Parcel in) {
        super(in, DestinationInfo4NoteBook.class);
    }

    public static final Parcelable.Creator<FormParams4Notebook> CREATOR = new FormParams4NotebookCreator();
}
