/*
 * Shows one attachment's course, read from its att_course, as a card of logo, label and course
 * name inside the attachment view it extends. The constructors inflate the card once, and
 * bindAttachment fills it for each attachment. It also sets the click, which opens the knowledge
 * point's page on a lesson web screen, and the optional long click, which goes to the inherited
 * listener. A view can be bound again and again, so every path through bindAttachment sets or
 * clears both click listeners.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaLessonWebActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.fanzhou.image.loader.ImageLoader2;

/**
 * Shows a course (knowledge point) attachment, type 17: its logo, label and course name. A click
 * opens the knowledge point's page.
 */
public class FanyaAttachmentView extends ViewAttachment {

    private ImageView logoView;
    private TextView titleView;
    private TextView courseView;

    public FanyaAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public FanyaAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so the card's size comes from the layout params given to
        // addView below.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_fanya, null);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        logoView = (ImageView) contentView.findViewById(R.id.ivCourseLogo);
        titleView = (TextView) contentView.findViewById(R.id.tvCourseTitle);
        courseView = (TextView) contentView.findViewById(R.id.tvCourseName);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean showLongClick) {
        // A null attachment and an attachment without a course both take the hidden path.
        final AttCourse course = attachment == null ? null : attachment.getAtt_course();
        if (course == null) {
            contentView.setVisibility(View.GONE);
            // Clearing the listeners keeps a rebound, hidden view from still opening the course it
            // showed before.
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(course.getKnowledgeLabel());
        courseView.setText(course.getCourseName());
        ImageLoader2.getInstance().displayImage(course.getKnowledgeLogo(), logoView);
        // The listener keeps the course of this bind in a final local, so a click opens the course
        // shown at that time.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(course.getKnowledgeUrl());
                params.setTitle(course.getKnowledgeLabel());
                // Tool type 2, the same setting the other course web screens are given.
                params.setUseClientTool(2);
                Intent intent = new Intent(getContext(), FanYaLessonWebActivity.class);
                intent.putExtra("webViewerParams", params);
                getContext().startActivity(intent);
            }
        });
        if (showLongClick) {
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when a listener took the event; with no listener it
                    // returns false, so the press falls back to the view's default handling.
                    if (longClickListener != null) {
                        longClickListener.onContentLongClick();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            contentView.setOnLongClickListener(null);
        }
    }
}
