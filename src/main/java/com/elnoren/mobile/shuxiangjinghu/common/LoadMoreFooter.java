package com.elnoren.mobile.shuxiangjinghu.common;

import android.content.Context;

/** The list footer that loads the next page (see {@link com.fanzhou.widget.LoadMoreFooter}). */
public class LoadMoreFooter extends com.fanzhou.widget.LoadMoreFooter {

    /** Asked for the next page. */
    public interface LoadMoreCallback extends OnLoadMoreListener {
    }

    public LoadMoreFooter(Context context) {
        super(context);
    }

    /** The page has loaded and more may follow. */
    public void showLoadComplete() {
        loadComplete();
    }
}
