// Stand-in for the maker's widget library (com.fanzhou.widget): the sliding-row list under its other name.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SlideListView extends SwipeListView {
    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
