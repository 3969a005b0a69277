package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used as TShareNoteList.CREATOR; it restores what that constructor reads: the notebooks, the notes
 * and the page numbers.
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
