package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as TShareNoteList.CREATOR; it restores only what that constructor reads, the notebook list.
 */
final class TShareNoteListCreator implements Parcelable.Creator<TShareNoteList> {
    @Override
    public TShareNoteList createFromParcel(Parcel source) {
        return new TShareNoteList(source);
    }

    @Override
    public TShareNoteList[] newArray(int size) {
        return new TShareNoteList[size];
    }
}
