package com.elnoren.mobile.shuxiangjinghu.live;

/** Names one live: its stream name and its video id (either may be empty). Sent as JSON to ask for statuses. */
public class LiveId {
    private String streamName;
    private String vdoid;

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

    /** The key of the live: stream name and video id, empty for none. */
    public String key() {
        return (streamName == null ? "" : streamName) + "|" + (vdoid == null ? "" : vdoid);
    }
}
