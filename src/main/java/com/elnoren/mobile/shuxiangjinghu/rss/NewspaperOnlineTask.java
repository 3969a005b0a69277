package com.elnoren.mobile.shuxiangjinghu.rss;

import android.content.Context;

/**
 * Loads one page of a newspaper's articles from the server; the items carry the revision
 * (reVersion) that the next page asks for. Otherwise works as RssOnlineTask.
 */
public class NewspaperOnlineTask extends RssOnlineTask {

    public NewspaperOnlineTask(Context context) {
        super(context);
    }
}
