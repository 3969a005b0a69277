/*
 * Parcelable holder for two strings, notebookCid and uuid, either of which may be null.
 * writeToParcel writes notebookCid then uuid, and the Parcel constructor reads them back in that
 * same order. A new field must be appended at the same position on both sides, or later values are
 * read into the wrong fields.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceNotebook implements Parcelable {
    public static final Creator<SourceNotebook> CREATOR = new SourceNotebookCreator();

    private String notebookCid;
    private String uuid;

    public SourceNotebook() {
    }

    protected SourceNotebook(Parcel in) {
        notebookCid = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notebookCid);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getNotebookCid() {
        return notebookCid;
    }

    public void setNotebookCid(String notebookCid) {
        this.notebookCid = notebookCid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
