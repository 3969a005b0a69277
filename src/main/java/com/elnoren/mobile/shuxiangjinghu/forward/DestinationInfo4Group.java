/*
 * Parcelable carrier for the destination part of a forward to groups: a destination type, the
 * source type and a list of SourceCircle entries. ForwardToGroupEditorActivity fills it with type
 * 1 and one circle per selected group. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DestinationInfo4Group implements Parcelable {

    private int type;
    private int source_type;
    private List<SourceCircle> source_circles;

    public DestinationInfo4Group() {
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

    public List<SourceCircle> getSource_circles() {
        return source_circles;
    }

    public void setSource_circles(List<SourceCircle> source_circles) {
        this.source_circles = source_circles;
    }


    protected DestinationInfo4Group(Parcel in) {
        type = in.readInt();
        source_type = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        source_circles = in.createTypedArrayList(SourceCircle.CREATOR);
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

    public static final Creator<DestinationInfo4Group> CREATOR = new DestinationInfo4GroupCreator();
}
