/*
 * Wraps a list of Attachment objects together with an int type and a source_type string, all read
 * by Gson from JSON keys of the same names. The three values cross a Parcel in one fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ForwardFrom implements Parcelable {
    /**
     * 0 when the JSON omits the type key.
     */
    private int type;
    private String source_type;
    private List<Attachment> attachment;

    public ForwardFrom() {
    }


    @SuppressWarnings("unchecked")
    public ForwardFrom(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        type = (Integer) in.readValue(loader);
        source_type = (String) in.readValue(loader);
        // readValue returns an ArrayList whose Attachment elements are rebuilt through
        // Attachment's CREATOR, found via this class's loader. A null list stays null.
        attachment = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<ForwardFrom> CREATOR = new ForwardFromCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(source_type);
        dest.writeValue(attachment);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
