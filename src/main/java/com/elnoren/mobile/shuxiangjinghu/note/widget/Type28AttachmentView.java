package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * Card of a type 28 attachment, which this client does not open: its kind and a hint.
 */
public class Type28AttachmentView extends Type10AttachmentView {

    public Type28AttachmentView(Context context) {
        super(context);
    }

    public Type28AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        if (attachment == null) {
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        titleView.setText(attachment.getTypeLabel());
        labelView.setText("请在网页端查看");
        contentView.setOnClickListener(null);
    }
}
