// Stand-in for the maker's scholarship module (com.fanzhou.scholarship): the resource channel screen of another product; opens and shows what it was handed.
package com.fanzhou.scholarship.ui;

import com.fanzhou.ui.ExtrasViewerActivity;

public class ResourceChannelActivity extends ExtrasViewerActivity {
    public static final int CHANNEL_BOOK = 1;
    public static final int CHANNEL_JOURNAL = 2;
    public static final int CHANNEL_NEWSPAPER = 3;

    @Override
    protected String getScreenTitle() {
        return "资源频道";
    }
}
