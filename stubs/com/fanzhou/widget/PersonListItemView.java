// Stand-in for the maker's widget library (com.fanzhou.widget): row of a person list; its modes say whether the row shows edit controls.
package com.fanzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PersonListItemView extends LinearLayout {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_EDIT = 1;

    public PersonListItemView(Context context) {
        super(context);
    }

    public PersonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
