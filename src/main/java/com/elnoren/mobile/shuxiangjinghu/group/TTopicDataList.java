package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.fanzhou.to.TList;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TTopicDataList<T> implements Parcelable {
    private int result;
    private String errorMsg;
    private TList<T> data;

    public TTopicDataList() {
    }


    @SuppressWarnings("unchecked")
    public TTopicDataList(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        result = (Integer) in.readValue(loader);
        errorMsg = (String) in.readValue(loader);
        data = (TList) in.readValue(loader);
    }

    public static final Parcelable.Creator<TTopicDataList> CREATOR = new Parcelable.Creator<TTopicDataList>() {
        @Override
        public TTopicDataList createFromParcel(Parcel source) {
            return new TTopicDataList(source);
        }

        @Override
        public TTopicDataList[] newArray(int size) {
            return new TTopicDataList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(errorMsg);
        dest.writeValue(data);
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

    public TList<T> getData() {
        return data;
    }

    public void setData(TList<T> data) {
        this.data = data;
    }
}
