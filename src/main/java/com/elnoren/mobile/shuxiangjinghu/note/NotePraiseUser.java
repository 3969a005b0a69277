package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * A user who praised a note, as the praise user list of the server gives it: a contact person
 * (uid, puid, name, avatar, flower data).
 */
public class NotePraiseUser extends ContactPersonInfo {
    public static final Parcelable.Creator<NotePraiseUser> CREATOR = new NotePraiseUserCreator();

    public NotePraiseUser() {
    }

    protected NotePraiseUser(Parcel in) {
        super(in);
    }
}
