/*
 * A parcelable record of the reply order chosen for one note, identified by its cid and carrying a
 * type int. Its fields are written and read in a fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reply order chosen for a note (orders 0: oldest first, 1: newest first).
 */
public class NoteReplyOrder implements Parcelable {
    public static final Parcelable.Creator<NoteReplyOrder> CREATOR = new NoteReplyOrderCreator();

    private String cid;
    private int type;
    private int orders;

    public NoteReplyOrder() {
    }

    /**
     * Reads cid, type and orders in the order writeToParcel writes them; keep both methods in
     * step.
     */
    protected NoteReplyOrder(Parcel in) {
        cid = in.readString();
        type = in.readInt();
        orders = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeInt(type);
        dest.writeInt(orders);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
