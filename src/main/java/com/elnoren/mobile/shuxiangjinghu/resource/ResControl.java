/*
 * Holds the control settings for one resource type key (cataid) and carries them through Android
 * Parcels: a name, an account key, availability and login numbers, a login link and two further
 * setting strings. Identity rests on the cataid alone, because equals and hashCode ignore every
 * other field. Two controls for the same cataid therefore count as one in sets and as map keys,
 * whatever their login settings. Reads in the protected constructor mirror the mixed string and
 * int order of writeToParcel.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per resource type (cataid) control: availability and the login it needs.
 */
public class ResControl implements Parcelable {

    private String cataid;
    private String cataName;
    private String accountKey;
    private int available;
    private int loginId;
    private String loginUrl;
    private int needLogin;
    private String otherConfig;
    private String usable;

    public ResControl() {
    }

    /**
     * Strings and ints are interleaved in the order writeToParcel uses; a read of the wrong kind
     * at any step misplaces every field after it.
     */
    protected ResControl(Parcel in) {
        cataid = in.readString();
        cataName = in.readString();
        accountKey = in.readString();
        available = in.readInt();
        loginId = in.readInt();
        loginUrl = in.readString();
        needLogin = in.readInt();
        otherConfig = in.readString();
        usable = in.readString();
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResControl)) {
            return false;
        }
        ResControl other = (ResControl) o;
        // Null cataids compare equal to each other, so two controls built with the no-arg
        // constructor are equal. A subclass instance with the same cataid also passes the
        // instanceof check.
        return cataid == null ? other.cataid == null : cataid.equals(other.cataid);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: only cataid feeds the hash, and a null cataid hashes to 0.
        return cataid == null ? 0 : cataid.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cataid);
        dest.writeString(cataName);
        dest.writeString(accountKey);
        dest.writeInt(available);
        dest.writeInt(loginId);
        dest.writeString(loginUrl);
        dest.writeInt(needLogin);
        dest.writeString(otherConfig);
        dest.writeString(usable);
    }

    /**
     * Looked up by this exact name when Android unparcels the type.
     */
    public static final Parcelable.Creator CREATOR = new ResControlCreator();

}
