/*
 * Carries a notice id and its read count between Android components by writing both ints to a
 * Parcel and reading them back in the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to marking a notice read: the notice and its new read count.
 */
public class NoticeReadResult implements Parcelable {
    private int id;
    private int count_read;

    public NoticeReadResult() {
    }

    @SuppressWarnings("unchecked")
    public NoticeReadResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The order must match writeToParcel: id first, then count_read. Each readValue result is
        // a boxed Integer that is unboxed on assignment.
        id = (Integer) in.readValue(loader);
        count_read = (Integer) in.readValue(loader);
    }

    /**
     * The Parcelable contract looks up this static field to rebuild instances; newArray leaves
     * every slot null.
     */
    public static final Parcelable.Creator<NoticeReadResult> CREATOR = new Parcelable.Creator<NoticeReadResult>() {
        @Override
        public NoticeReadResult createFromParcel(Parcel source) {
            return new NoticeReadResult(source);
        }

        @Override
        public NoticeReadResult[] newArray(int size) {
            return new NoticeReadResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(count_read);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount_read() {
        return count_read;
    }

    public void setCount_read(int count_read) {
        this.count_read = count_read;
    }
}
