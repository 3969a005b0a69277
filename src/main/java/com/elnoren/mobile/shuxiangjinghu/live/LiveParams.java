/*
 * Holds the data of one live as parsed from JSON. LivePlayerActivity plays pullUrl for a live in
 * progress, or downUrl.mp4Url for the recording of an ended one, and uses streamName as the
 * player's series id.
 */
package com.elnoren.mobile.shuxiangjinghu.live;

/** The data of a live (as JSON in course attachments and chat messages): stream, anchor and addresses. */
public class LiveParams {

    /** Addresses of the recording of an ended live. */
    public static class DownUrl {
        /**
         * Null when the recording has no mp4 address; the player then starts with no stream
         * address.
         */
        private String mp4Url;

        public String getMp4Url() {
            return mp4Url;
        }

        public void setMp4Url(String mp4Url) {
            this.mp4Url = mp4Url;
        }
    }

    /**
     * These are the same streamName and vdoid as in LiveId and LiveStatus, which together pair a
     * live with its status.
     */
    private String streamName;
    private String vdoid;
    private int puid;
    private String userName;
    private String viewerName;
    private String pushUrl;
    /**
     * The address LivePlayerActivity plays while the live runs; an empty value leaves the player
     * without a data URI.
     */
    private String pullUrl;
    private int modeType;
    private String title;
    private DownUrl downUrl;

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getVdoid() {
        return vdoid;
    }

    public void setVdoid(String vdoid) {
        this.vdoid = vdoid;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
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

    /** 1: the anchor's own push. */
    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DownUrl getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(DownUrl downUrl) {
        this.downUrl = downUrl;
    }
}
