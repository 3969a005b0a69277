package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import android.content.Context;

/** Loads a page of video channels of the given address (see {@link ChannelLoadTask}). */
public class VideoChannelLoader extends ChannelLoadTask {

    public VideoChannelLoader(Context context) {
        super(context);
    }

    public void loadChannels(String... urls) {
        execute(urls);
    }
}
