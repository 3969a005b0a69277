package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

/**
 * One attachment row of a notice, topic or note: the attachment card, and around it a divider, a
 * remove button, an option button, a size label and the progress and retry views of a download.
 * Only the card is shown until a caller shows the others.
 */
public class AttachmentItemView extends LinearLayout {
    public ViewAttachment attachmentView;
    public View dividerView;
    public View optionView;
    public View removeView;
    public View progressView;
    public TextView sizeView;
    public View retryView;
    private Attachment attachment;
    private OnRemoveListener removeListener;

    public interface OnRemoveListener {
        void onRemove();
    }

    public AttachmentItemView(Context context) {
        super(context);
        init(context);
    }

    public AttachmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_attachment_item, this, true);
        attachmentView = (ViewAttachment) findViewById(R.id.view_attachment);
        dividerView = findViewById(R.id.vDivider);
        optionView = findViewById(R.id.ivOption);
        removeView = findViewById(R.id.ivRemove);
        progressView = findViewById(R.id.pbProgress);
        sizeView = (TextView) findViewById(R.id.tvSize);
        retryView = findViewById(R.id.tvRetry);
        optionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onRemove();
                }
            }
        });
    }

    public void bind(Attachment attachment, boolean gifAutoPlay) {
        this.attachment = attachment;
        attachmentView.bindAttachment(attachment, gifAutoPlay);
    }

    /**
     * Binds the card and shows or hides the option (remove) button.
     */
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay, boolean showOption) {
        bind(attachment, gifAutoPlay);
        optionView.setVisibility(showOption ? VISIBLE : GONE);
    }

    public void setAttachment(Attachment attachment, boolean gifAutoPlay) {
        bind(attachment, gifAutoPlay);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setOnOptionListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }
}
