package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

public class NotePraiseUser implements Parcelable {
    public static final Parcelable.Creator<NotePraiseUser> CREATOR = new NotePraiseUserCreator();

    public NotePraiseUser() {
    }

    protected NotePraiseUser(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
