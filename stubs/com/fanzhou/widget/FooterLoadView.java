// Stand-in for the maker's widget library (com.fanzhou.widget): the load-more list footer under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FooterLoadView extends LoadMoreFooter {
    public FooterLoadView(Context context) {
        super(context);
    }

    public FooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
