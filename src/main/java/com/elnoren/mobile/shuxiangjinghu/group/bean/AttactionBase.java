/*
 * Parcelable holder for a list of AttactionItem entries together with an int result and two
 * message strings. The Parcel constructor and writeToParcel must keep the same field order: list,
 * result, msg, errorMsg.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttactionBase implements Parcelable{
    public static final Creator<AttactionBase> CREATOR = new AttactionBaseCreator();
    private List<AttactionItem> data;
    private int result;
    private String msg;
    private String errorMsg;

    /**
     * Leaves data null and result 0.
     */
    public AttactionBase() {
    }

    protected AttactionBase(Parcel in) {
        // A null list written by writeTypedList is read back as null, not as an empty list.
        data = in.createTypedArrayList(AttactionItem.CREATOR);
        result = in.readInt();
        msg = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeInt(result);
        dest.writeString(msg);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        // 0 means nothing here is a file descriptor.
        return 0;
    }
    public List<AttactionItem> getData() {
        return data;
    }

    public void setData(List<AttactionItem> data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
