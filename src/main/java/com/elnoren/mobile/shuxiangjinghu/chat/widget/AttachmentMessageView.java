/*
 * Wraps a ViewAttachment child and binds an attachment to it, given either as JSON text or as a
 * parsed object. The child is hidden when there is nothing to show. The child is looked up in
 * onFinishInflate, so every setter needs this view to be inflated from a layout that contains it.
 * Long-click listeners set on this view are passed down to the child's content as well.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.fanzhou.common.JsonHelper;

public class AttachmentMessageView extends RelativeLayout {
    public AttachmentMessageView(Context context) {
        super(context);
    }

    public AttachmentMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAttachment attachmentView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachmentView = (ViewAttachment) findViewById(R.id.v_attach_message);
        attachmentView.setHasBackground(false);
    }

    public void setAttachmentStr(String attachmentStr) {
        // Null or empty text hides the child. Otherwise the JSON is parsed and bound, and the
        // source and background are left as they were.
        if (TextUtils.isEmpty(attachmentStr)) {
            attachmentView.setVisibility(GONE);
        } else {
            attachmentView.setVisibility(VISIBLE);
            Attachment attachment = JsonHelper.getInstance().fromJson(attachmentStr, Attachment.class);
            attachmentView.bindAttachment(attachment, true);
        }
    }

    public void setAttachment(Attachment attachment) {
        if (attachment == null) {
            attachmentView.setVisibility(GONE);
        } else {
            attachmentView.setVisibility(VISIBLE);
            attachmentView.setFrom(ExtraKeys.SOURCE_TYPE_15);
            attachmentView.bindAttachment(attachment, true);
            AttChatCourse chatCourse = attachment.getAtt_chat_course();
            // Only a chat course of type 4 gets a background. The else branch resets it, so a
            // value left from an earlier binding does not carry over.
            if (chatCourse != null && chatCourse.getType() == 4) {
                attachmentView.setHasBackground(true);
            } else {
                attachmentView.setHasBackground(false);
            }
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        // Clearing the listener here clears the child's as well, so an old forwarder does not keep
        // firing.
        if (l == null) {
            attachmentView.setOnContentLongClickListener(null);
        } else {
            attachmentView.setOnContentLongClickListener(new LongClickForwarder(this, l));
        }
    }

}
