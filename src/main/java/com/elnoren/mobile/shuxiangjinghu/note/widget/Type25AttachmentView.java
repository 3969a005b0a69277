/*
 * Shows a type 25 attachment on the parent card as its type label, with a fixed hint to view it on
 * the web.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * Card of a type 25 attachment, which this client does not open: its kind and a hint.
 */
public class Type25AttachmentView extends Type10AttachmentView {

    public Type25AttachmentView(Context context) {
        super(context);
    }

    public Type25AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        if (attachment == null) {
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        // The type label becomes the title and the label row shows the hint, and the tap handler
        // is cleared so none from an earlier bind remains.
        titleView.setText(attachment.getTypeLabel());
        labelView.setText("请在网页端查看");
        contentView.setOnClickListener(null);
    }
}
