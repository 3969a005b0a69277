/*
 * Wraps a single UserAuth so it can be filled from JSON and passed between screens as a
 * Parcelable.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicAuth implements Parcelable {
    private UserAuth userAuth;

    public TopicAuth() {
    }


    @SuppressWarnings("unchecked")
    public TopicAuth(Parcel in) {
        // The loader lets readValue find the UserAuth class; a null userAuth written earlier comes
        // back as null.
        ClassLoader loader = getClass().getClassLoader();
        userAuth = (UserAuth) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicAuth> CREATOR = new TopicAuthCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object is written inside this parcel, so UserAuth must be a type Parcel can
        // write.
        dest.writeValue(userAuth);
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }
}
