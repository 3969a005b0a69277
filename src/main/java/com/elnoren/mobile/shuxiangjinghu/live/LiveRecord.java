package com.elnoren.mobile.shuxiangjinghu.live;

import com.google.gson.JsonElement;

/** A live left unfinished (kept as JSON in the preferences): its data and its title. */
public class LiveRecord {
    private JsonElement liveParams;
    private String subTitle;

    /** The live data as JSON text (or the text it was stored as). */
    public String getLiveParams() {
        if (liveParams == null || liveParams.isJsonNull()) {
            return null;
        }
        if (liveParams.isJsonPrimitive()) {
            return liveParams.getAsString();
        }
        return liveParams.toString();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
