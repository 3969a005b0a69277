package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

/**
 * The card of a course activity attached to a message or topic (attachment type 15): logo,
 * title, subtitle, the activity kind and its state; the indicator marks an activity that is
 * still going on. Long presses go to the attachment's long-click listener.
 */
public class ChatCourseAttachmentView extends ViewAttachment {

    public ImageView imageView;
    public TextView titleView;
    public TextView contentTextView;
    public TextView groupView;
    public TextView tagView;
    public View indicatorView;
    public View container;
    private AttChatCourse course;

    public ChatCourseAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public ChatCourseAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_chat_course, null);
        contentView.setMinimumHeight((int) (70 * getResources().getDisplayMetrics().density));
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView = (ImageView) contentView.findViewById(R.id.ivImage);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        contentTextView = (TextView) contentView.findViewById(R.id.tvContent);
        groupView = (TextView) contentView.findViewById(R.id.tvGroup);
        tagView = (TextView) contentView.findViewById(R.id.tv_tag);
        indicatorView = contentView.findViewById(R.id.indicator);
        container = contentView.findViewById(R.id.rlcontainer);
        contentView.setOnLongClickListener(new CallbackLongClickListener(this));
    }

    public AttChatCourse getCourse() {
        return course;
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean canClick) {
        course = attachment != null ? attachment.getAtt_chat_course() : null;
        if (course == null) {
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        titleView.setText(course.getTitle());
        if (course.getSubTitle() != null && course.getSubTitle().length() > 0) {
            contentTextView.setText(course.getSubTitle());
            contentTextView.setVisibility(VISIBLE);
        } else {
            contentTextView.setVisibility(GONE);
        }
        String kind = course.getTypeTitle();
        if (kind != null && kind.length() > 0) {
            tagView.setText(kind);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
        groupView.setVisibility(GONE);
        if (course.getLogo() != null && course.getLogo().length() > 0) {
            Glide.with(getContext()).load(course.getLogo()).placeholder(R.drawable.ic_default_image)
                    .error(R.drawable.ic_default_image).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_default_image);
        }
        // Status 0 is an activity still going on.
        indicatorView.setVisibility(course.getStatus() == 0 ? VISIBLE : GONE);
    }

    /** The look inside the editors: no indicator, plain background. */
    public void applyEditorStyle() {
        indicatorView.setVisibility(GONE);
        contentView.setBackgroundColor(0xfff5f5f5);
    }

    /** The look in topic lists: a plain card without live state. */
    public void setNormalStyle() {
        indicatorView.setVisibility(GONE);
        contentView.setBackgroundColor(0xffffffff);
    }

    /** The look inside notes and dynamics: no indicator, light background. */
    public void applyNoteStyle() {
        indicatorView.setVisibility(GONE);
        contentView.setBackgroundColor(0xfff8f8f8);
    }

    /** Fits the card into a forwarded item: full width, without the kind tag. */
    public void adjustLayout() {
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tagView.setVisibility(GONE);
    }

    /** Only the title and the picture: subtitle, group line and state are hidden. */
    public void hideDetails() {
        contentTextView.setVisibility(GONE);
        groupView.setVisibility(GONE);
        indicatorView.setVisibility(GONE);
    }

    public void hideLiveStatus() {
        indicatorView.setVisibility(GONE);
        tagView.setVisibility(GONE);
    }
}
