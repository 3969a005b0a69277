/*
 * Holds seven strings about a live stream (user, icon, stream name, push and pull addresses,
 * viewer) and moves them through a Parcel. writeToParcel and the protected constructor walk the
 * fields in the same order, puid first and viewerName last, and CREATOR calls that constructor.
 * The other methods only get and set single fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live started from a chat: the anchor and the push/pull addresses of its stream.
 */
public class ChatLiveInfo2 implements Parcelable {

    private String puid;
    private String userName;
    private String iconUrl;
    private String streamName;
    private String pushUrl;
    private String pullUrl;
    private String viewerName;

    public ChatLiveInfo2() {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: the constructor below reads the same seven
        // strings in this sequence, so adding or moving a field needs the same change there.
        dest.writeString(this.puid);
        dest.writeString(this.userName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.streamName);
        dest.writeString(this.pushUrl);
        dest.writeString(this.pullUrl);
        dest.writeString(this.viewerName);
    }

    /**
     * Each readString pairs with one writeString above; reading out of step would put, for
     * example, the push address into streamName.
     */
    protected ChatLiveInfo2(Parcel in) {
        this.puid = in.readString();
        this.userName = in.readString();
        this.iconUrl = in.readString();
        this.streamName = in.readString();
        this.pushUrl = in.readString();
        this.pullUrl = in.readString();
        this.viewerName = in.readString();
    }

    public static final Creator<ChatLiveInfo2> CREATOR = new Creator<ChatLiveInfo2>() {
        @Override
        public ChatLiveInfo2 createFromParcel(Parcel source) {
            return new ChatLiveInfo2(source);
        }

        @Override
        public ChatLiveInfo2[] newArray(int size) {
            // Returns an array of the requested size that holds only nulls.
            return new ChatLiveInfo2[size];
        }
    };
}
