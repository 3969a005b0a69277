package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.VideoItem;

/**
 * Turns videos and stored subscriptions into the channel objects that the lists show.
 */
public class RssChannelConverter {

    /** A video series (or a single video or audio book) as a channel of type 16 (17 audio). */
    public static RssChannelInfo toChannelInfo(VideoItem item) {
        RssChannelInfo channel = new RssChannelInfo();
        if (item.getSeriesId() != null && item.getSeriesId().length() > 0) {
            channel.setUuid(item.getSeriesId());
            channel.setChannel(item.getSeriesName());
            channel.setResourceType(16);
        } else if (item.getAudioId() != null && item.getAudioId().length() > 0) {
            channel.setUuid(item.getAudioId());
            channel.setChannel(item.getAudioName());
            channel.setResourceType(17);
        } else {
            channel.setUuid(item.getVideoId());
            channel.setChannel(item.getVideoName());
            channel.setResourceType(16);
        }
        channel.setImgUrl(item.getCoverUrl());
        channel.setLogoUrl(item.getCoverUrl());
        channel.setDescription(item.getIntro());
        return channel;
    }

    /** A stored subscription as a channel. */
    public static RssChannelInfo toChannelInfo(RssCollectionsInfo info) {
        RssChannelInfo channel = new RssChannelInfo();
        channel.setUuid(info.getSiteId());
        channel.setChannel(info.getSiteName());
        channel.setLogoUrl(info.getLogoUrl());
        channel.setImgUrl(info.getImgUrl());
        channel.setResourceType(info.getResourceType());
        channel.setCataId(info.getCataId());
        return channel;
    }

    /** A channel as a subscription of the user of the unit. */
    public static RssCollectionsInfo toCollectionsInfo(RssChannelInfo channel, String unitId,
            String owner) {
        RssCollectionsInfo info = new RssCollectionsInfo();
        info.setSiteId(channel.getUuid());
        info.setSiteName(channel.getChannel());
        info.setLogoUrl(channel.getLogoUrl());
        info.setImgUrl(channel.getImgUrl());
        info.setResourceType(channel.getResourceType());
        info.setCataId(channel.getCataId());
        info.setUnitId(unitId);
        info.setOwner(owner);
        info.setInsertTime(System.currentTimeMillis());
        return info;
    }
}
