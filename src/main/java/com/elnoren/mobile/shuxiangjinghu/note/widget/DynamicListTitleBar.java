package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar of the note dynamic list: the note list title bar whose background follows the skin.
 */
public class DynamicListTitleBar extends NoteListTitleBar {
    public DynamicListTitleBar(Context context) {
        super(context);
    }

    public DynamicListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleBackgroundColor(int resId) {
        setBackgroundResource(resId);
    }
}
