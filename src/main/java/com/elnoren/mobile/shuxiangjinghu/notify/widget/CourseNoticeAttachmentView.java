/*
 * Renders a notice attachment in a course chat as an icon, a type label and one line of text,
 * using its own layout instead of the base topic layout. The superclass constructor calls the
 * overridden initView(Context), so inflation and binding happen before this class's constructor
 * body runs. After that, setData fills the views and initView() reapplies skin colors.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;

public class CourseNoticeAttachmentView extends NoticeAttachmentView {

    /**
     * This field is assigned during the superclass constructor, through the overridden
     * initView(Context). It has no field initializer, so the value set there is kept.
     */
    private View mainContent;

    public CourseNoticeAttachmentView(Context context) {
        super(context);
    }

    public CourseNoticeAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_chat_course, null);
        contentView.setMinimumHeight(DensityUtil.dp2px(this.context, 70.0F));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
        mainContent = contentView.findViewById(R.id.vMainContent);
    }


    @Override
    protected void setData(NoticeInfo notice) {

        imageView.setVisibility(View.VISIBLE);
        // The icon and the label both follow the notice tag. "topicDiscuss" and "homework" each
        // get their own, and any other tag, including null, falls back to the generic notice icon.
        if("topicDiscuss".equals(notice.getTag())) {
            imageView.setImageResource(R.drawable.ic_topic_discuss);
        } else if("homework".equals(notice.getTag())) {
            imageView.setImageResource(R.drawable.ic_homework);
        } else {
            imageView.setImageResource(R.drawable.ic_notice);
        }

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getTypeLabel(notice));

        contentTextView.setVisibility(View.VISIBLE);
        // Unlike the base view, every text view here stays visible. It shows the first non-empty
        // of title or content, otherwise "图片" when images exist, otherwise "附件".
        if(!StringUtils.isEmpty(notice.getTitle())) {
            contentTextView.setText(notice.getTitle());
        } else if (!StringUtils.isEmpty(notice.getContent())) {
            contentTextView.setText(notice.getContent());
        } else if (notice.getImgs() != null && !notice.getImgs().isEmpty()) {
            contentTextView.setText("图片");
        } else {
            contentTextView.setText("附件");
        }
    }

    @Override
    public void initView() {
        container.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        // Only this subclass colors mainContent, and it uses a different title color from the base
        // view.
        mainContent.setBackgroundResource(SkinManager.getNightResId(context, R.color.background));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor));
        contentTextView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));

    }
}
