/*
 * Parcelable form of a commented reply: the reply text and its Creater. writeToParcel writes the
 * content and then the creater with writeValue, and the Parcel constructor reads them back in that
 * order; the two lists must stay in step. A null field is written as a null value and comes back
 * as null.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reply a group feed entry comments on, with its creator.
 */
public class ActionInvitation implements Parcelable {
    private String content;
    private Creater creater;

    public ActionInvitation() {
    }

    @SuppressWarnings("unchecked")
    public ActionInvitation(Parcel in) {
        // Parcel.readValue needs a class loader to find the nested Creater's class when it
        // rebuilds it.
        ClassLoader loader = getClass().getClassLoader();
        content = (String) in.readValue(loader);
        creater = (Creater) in.readValue(loader);
    }

    public static final Parcelable.Creator<ActionInvitation> CREATOR = new Parcelable.Creator<ActionInvitation>() {
        @Override
        public ActionInvitation createFromParcel(Parcel source) {
            return new ActionInvitation(source);
        }

        @Override
        public ActionInvitation[] newArray(int size) {
            return new ActionInvitation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(content);
        dest.writeValue(creater);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Creater getCreater() {
        return creater;
    }

    public void setCreater(Creater creater) {
        this.creater = creater;
    }
}
