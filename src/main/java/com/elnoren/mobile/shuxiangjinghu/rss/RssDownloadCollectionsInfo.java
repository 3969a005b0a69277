package com.elnoren.mobile.shuxiangjinghu.rss;

/**
 * A subscribed channel in the offline download list with its download state: percent 0..100,
 * -1 waiting, -2 failed, -3 cancelled.
 */
public class RssDownloadCollectionsInfo extends RssCollectionsInfo {

    private int percent = -1;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
