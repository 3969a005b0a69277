// Stand-in for the maker's widget library (com.fanzhou.widget): the load-more list footer under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListFooter extends LoadMoreFooter {
    public interface OnLoadMoreListener extends LoadMoreFooter.OnLoadMoreListener {
    }

    public ListFooter(Context context) {
        super(context);
    }

    public ListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
