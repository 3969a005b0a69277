package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ValudateBean implements Parcelable {

    public ValudateBean() {
    }


    @SuppressWarnings("unchecked")
    public ValudateBean(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<ValudateBean> CREATOR = new Parcelable.Creator<ValudateBean>() {
        @Override
        public ValudateBean createFromParcel(Parcel source) {
            return new ValudateBean(source);
        }

        @Override
        public ValudateBean[] newArray(int size) {
            return new ValudateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
