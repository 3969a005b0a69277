package com.elnoren.mobile.shuxiangjinghu.contentcenter.video;

import android.content.Context;

/** Loads the video catalogues of the given addresses (see {@link CataLoadTask}). */
public class VideoCataLoader extends CataLoadTask {

    public VideoCataLoader(Context context) {
        super(context);
    }

    public void parseCatas(String... urls) {
        execute(urls);
    }
}
