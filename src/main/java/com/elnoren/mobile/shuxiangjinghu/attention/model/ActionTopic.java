/*
 * Parcelable form of a topic: id, title and creator. writeToParcel writes them with writeValue in
 * that order, and the Parcel constructor reads them back in the same order. A field added to one
 * side must be added to the other at the same place.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The topic a group feed entry is about, with its creator.
 */
public class ActionTopic implements Parcelable {
    private int id;
    private String title;
    private Creater creater;

    public ActionTopic() {
    }

    @SuppressWarnings("unchecked")
    public ActionTopic(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // writeValue boxes the int into an Integer, so readValue returns an Integer, which is then
        // unboxed; reading a different boxed type here would throw ClassCastException.
        id = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        creater = (Creater) in.readValue(loader);
    }

    public static final Parcelable.Creator<ActionTopic> CREATOR = new Parcelable.Creator<ActionTopic>() {
        @Override
        public ActionTopic createFromParcel(Parcel source) {
            return new ActionTopic(source);
        }

        @Override
        public ActionTopic[] newArray(int size) {
            return new ActionTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(creater);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Creater getCreater() {
        return creater;
    }

    public void setCreater(Creater creater) {
        this.creater = creater;
    }
}
