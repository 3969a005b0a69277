/*
 * Holds the result code, the two messages and the nested TShareNoteList of the shared note list
 * request, and carries them as a Parcel. The nested list is written as a Parcelable of its own.
 * ShareNoteListLoader builds one itself with result 0 and an errorMsg when the request fails,
 * leaving data null.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shared note list answer of the server: result 1 on success, with the page of notes and notebooks in data.
 */
public class TShareNoteDataList implements Parcelable {
    public static final Parcelable.Creator<TShareNoteDataList> CREATOR = new TShareNoteDataListCreator();

    private int result;
    private String msg;
    private String errorMsg;
    private TShareNoteList data;

    public TShareNoteDataList() {
    }

    protected TShareNoteDataList(Parcel in) {
        result = in.readInt();
        msg = in.readString();
        errorMsg = in.readString();
        // The class loader of TShareNoteList lets the parcel find that class when it unpacks the
        // nested object. A null data written by writeParcelable comes back as null.
        data = in.readParcelable(TShareNoteList.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(msg);
        dest.writeString(errorMsg);
        // The flags pass on unchanged to the nested object.
        dest.writeParcelable(data, flags);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TShareNoteList getData() {
        return data;
    }

    public void setData(TShareNoteList data) {
        this.data = data;
    }
}
