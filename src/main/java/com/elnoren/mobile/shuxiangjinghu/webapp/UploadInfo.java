/*
 * Moves one upload description across Intents or Bundles as a Parcelable: writeToParcel writes its
 * six strings and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file that a web page asks the app to upload: the target address, the file, the accepted types, the extra header and text fields as JSON, and the id the page knows the upload by.
 */
public class UploadInfo implements Parcelable {
    private String uuid;
    private String url;
    private String fileName;
    private String acceptType;
    /**
     * Extra request headers as JSON text; it is kept as a string and not parsed here.
     */
    private String headJson;
    /**
     * Extra text fields as JSON text, also stored unparsed.
     */
    private String textJsonFiled;

    public UploadInfo() {
    }

    @SuppressWarnings("unchecked")
    public UploadInfo(Parcel in) {
        // Reads must follow writeToParcel's order exactly; moving or adding a field means changing
        // both lists together, or values land in the wrong fields.
        ClassLoader loader = getClass().getClassLoader();
        uuid = (String) in.readValue(loader);
        url = (String) in.readValue(loader);
        fileName = (String) in.readValue(loader);
        acceptType = (String) in.readValue(loader);
        headJson = (String) in.readValue(loader);
        textJsonFiled = (String) in.readValue(loader);
    }

    /**
     * Parcel and Intent use this to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<UploadInfo> CREATOR = new Parcelable.Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel source) {
            return new UploadInfo(source);
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each entry with its type, so a null field reads back as null rather than
        // failing.
        dest.writeValue(uuid);
        dest.writeValue(url);
        dest.writeValue(fileName);
        dest.writeValue(acceptType);
        dest.writeValue(headJson);
        dest.writeValue(textJsonFiled);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public String getHeadJson() {
        return headJson;
    }

    public void setHeadJson(String headJson) {
        this.headJson = headJson;
    }

    public String getTextJsonFiled() {
        return textJsonFiled;
    }

    public void setTextJsonFiled(String textJsonFiled) {
        this.textJsonFiled = textJsonFiled;
    }
}
