package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card of a type 28 attachment, which this client does not open: its kind and a hint.
 */
public class Type28AttachmentView extends Type25AttachmentView {

    public Type28AttachmentView(Context context) {
        super(context);
    }

    public Type28AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
