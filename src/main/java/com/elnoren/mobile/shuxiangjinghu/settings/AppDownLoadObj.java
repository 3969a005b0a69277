/*
 * Holds an app's title and download address and passes them between components as a Parcelable.
 * The Parcel constructor reads the two strings in the same order writeToParcel writes them, title
 * first, so a change to one order must be made to the other as well.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app download attachment (type 24): the app's title and where to download it.
 */
public class AppDownLoadObj implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AppDownLoadObjCreator();

    private String appTitle;
    private String downloadUrl;

    public AppDownLoadObj() {
    }

    AppDownLoadObj(Parcel in) {
        appTitle = in.readString();
        downloadUrl = in.readString();
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appTitle);
        dest.writeString(downloadUrl);
    }
}
