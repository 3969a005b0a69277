/*
 * Shows an attachment of type 21 as a card with the course's logo, a title line and the course
 * name, and a tap opens the course's knowledge page in the app's web viewer. init builds the card
 * in code once and stores it in the inherited contentView. bindAttachment then fills the card for
 * each attachment, or hides it when the attachment is not an open course. The click handler keeps
 * the course it was bound with, so each bind replaces the handler.
 */
package com.elnoren.mobile.shuxiangjinghu.opencourse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/** An open-course attachment (type 21): the course's logo, name and knowledge point; a tap opens it. */
public class OpenCourseAttachmentView extends ViewAttachment {

    private ImageView logoView;
    private TextView titleView;
    private TextView contentText;

    public OpenCourseAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public OpenCourseAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density: 10dp padding and a 48dp square logo. At density 3
        // that is 30px and 144px.
        int pad = (int) (10 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
        logoParams.rightMargin = pad;
        content.addView(logoView, logoParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setMaxLines(2);
        texts.addView(titleView);
        contentText = new TextView(context);
        contentText.setTextColor(0xFF999999);
        contentText.setMaxLines(1);
        texts.addView(contentText);
        // Width 0 with weight 1 lets the text column take all the width left after the logo, so a
        // long title wraps inside it, at most two lines, instead of widening the card.
        content.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        contentView = content;
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean isNeedDelBtn) {
        // A null attachment, another type or a missing course hides the card and drops its click
        // listener, so no tap can open a course from an earlier bind.
        if (attachment == null || attachment.getAttachmentType() != 21 || attachment.getAtt_course() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        final AttCourse course = attachment.getAtt_course();
        // The title prefers the knowledge label. With an empty label and the course name
        // "Algebra", both lines read "Algebra".
        titleView.setText(!TextUtils.isEmpty(course.getKnowledgeLabel()) ? course.getKnowledgeLabel() : course.getCourseName());
        contentText.setText(course.getCourseName());
        // Cleared first, so a logo from an earlier bind doesn't stay while loading or when this
        // course has none.
        logoView.setImageDrawable(null);
        if (!TextUtils.isEmpty(course.getKnowledgeLogo())) {
            ImageLoader.getInstance().displayImage(course.getKnowledgeLogo(), logoView);
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a knowledge URL the tap does nothing.
                if (TextUtils.isEmpty(course.getKnowledgeUrl())) {
                    return;
                }
                WebViewerParams params = new WebViewerParams();
                params.setUrl(course.getKnowledgeUrl());
                params.setTitle(course.getCourseName());
                params.setUseClientTool(1);
                Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", params);
                getContext().startActivity(intent);
            }
        });
    }
}
