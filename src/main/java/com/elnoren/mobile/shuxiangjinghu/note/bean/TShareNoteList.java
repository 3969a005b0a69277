/*
 * A page of NoteInfo items, held by the TList base, plus a list of NoteBooks, packed into a
 * Parcel. The notebooks go first, then the notes, then the all-count, page and page-count values
 * from TList. The protected constructor reads them back in that exact order, and
 * TShareNoteListCreator calls that constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.fanzhou.to.TList;

import java.util.List;

public class TShareNoteList extends TList<NoteInfo> implements Parcelable {
    /**
     * Notebooks carried next to the NoteInfo items, which live in the base class; this may be
     * null.
     */
    private List<NoteBook> nblist;

    public List<NoteBook> getNblist() {
        return nblist;
    }

    public void setNblist(List<NoteBook> nblist) {
        this.nblist = nblist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists are written as typed lists, so NoteBook and NoteInfo must be Parcelable; the
        // constructor depends on this order of notebooks first.
        dest.writeTypedList(this.nblist);
        dest.writeTypedList(getList());
        // The paging ints follow the two lists; reordering them here without changing the
        // constructor swaps their values on read.
        dest.writeInt(getAllCount());
        dest.writeInt(getPage());
        dest.writeInt(getPageCount());
    }

    public TShareNoteList() {
    }

    protected TShareNoteList(Parcel in) {
        // Rebuilds the lists with NoteBook.CREATOR and NoteInfo.CREATOR; a null list written on
        // the other side reads back as null.
        this.nblist = in.createTypedArrayList(NoteBook.CREATOR);
        setList(in.createTypedArrayList(NoteInfo.CREATOR));
        setAllCount(in.readInt());
        setPage(in.readInt());
        setPageCount(in.readInt());
    }

    public static final Creator<TShareNoteList> CREATOR = new TShareNoteListCreator();
}
