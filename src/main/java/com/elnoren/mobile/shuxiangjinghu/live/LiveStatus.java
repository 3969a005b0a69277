package com.elnoren.mobile.shuxiangjinghu.live;

/**
 * The state of a live as the server reports it: livestatus (-1 unknown, 0 not started, 1 live,
 * 4 ended...), whether it can be watched again (ifreview 1) and how many replays it has.
 */
public class LiveStatus {
    private String streamName;
    private String vdoid;
    private int livestatus = -1;
    private int ifreview;
    private int reviewCount;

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

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public int getIfreview() {
        return ifreview;
    }

    public void setIfreview(int ifreview) {
        this.ifreview = ifreview;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }
}
