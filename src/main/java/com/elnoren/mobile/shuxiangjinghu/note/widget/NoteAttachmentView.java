package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Card of an attached note (type 2), as AttachmentNoteView draws it.
 */
public class NoteAttachmentView extends AttachmentNoteView {
    public NoteAttachmentView(Context context) {
        super(context);
    }

    public NoteAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
