/*
 * Parcelable carrier for the destination part of a forward to notebooks, shaped like the group
 * variant but holding SourceNotebook entries in the field named source_circles.
 * ForwardToNotebookEditorActivity sets type 2 and one entry per selected notebook. Reading from a
 * Parcel follows the write order: type, source_type, list.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DestinationInfo4NoteBook implements Parcelable {

    private int type;
    private int source_type;
    private List<SourceNotebook> source_circles;

    public DestinationInfo4NoteBook() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public List<SourceNotebook> getSource_circles() {
        return source_circles;
    }

    public void setSource_circles(List<SourceNotebook> source_circles) {
        this.source_circles = source_circles;
    }

    protected DestinationInfo4NoteBook(Parcel in) {
        type = in.readInt();
        source_type = in.readInt();
        // Uses SourceNotebook.CREATOR, so the list must have been written with writeTypedList of
        // SourceNotebook items; a null list reads back as null.
        source_circles = in.createTypedArrayList(SourceNotebook.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(source_type);
        dest.writeTypedList(source_circles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DestinationInfo4NoteBook> CREATOR = new DestinationInfo4NoteBookCreator();
}
