/*
 * Shows a group attachment as a card with a group avatar, the group name and a fixed label.
 * bindAttachment hides the card unless the attachment is type 7 and carries group info, then fills
 * the views. When long clicks are enabled, it sets GroupAttachmentClickListener and
 * GroupAttachmentLongClickListener, which reach back into this view's context and its inherited
 * longClickListener. initView applies night-mode colors separately from binding.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.fanzhou.util.StringUtils;

import java.util.List;

public class AttachmentView7 extends ViewAttachment {
    private GroupAvatar avatarView;
    private TextView titleView;
    private TextView labelView;
    private View container;
    /**
     * Package-private so that GroupAttachmentClickListener can start its activity from this
     * context.
     */
    Context context;
    private LayoutInflater inflater;

    public AttachmentView7(Context context) {
        super(context);
        init(context);
    }

    public AttachmentView7(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflates the group layout with no parent and adds it full width with wrapped height.
     * bindViews relies on contentView already being set here.
     */
    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.view_attachment_group, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        bindViews(contentView);
    }

    private void bindViews(View parent) {
        avatarView = (GroupAvatar) parent.findViewById(R.id.ivImage);
        labelView = (TextView) parent.findViewById(R.id.tvGroup);
        titleView = (TextView) parent.findViewById(R.id.tvTitle);
        container = parent.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(com.elnoren.mobile.shuxiangjinghu.group.Attachment attachment, boolean showLongClick) {
        // Any one of three cases hides the card and drops its listeners: a null attachment, a type
        // other than 7, or missing group info. For example, a type-16 region attachment passed
        // here is hidden rather than shown empty.
        if (attachment == null || attachment.getAttachmentType() != 7 || attachment.getAtt_group() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        final com.elnoren.mobile.shuxiangjinghu.group.AttGroupInfo group = attachment.getAtt_group();
        contentView.setVisibility(View.VISIBLE);
        List<String> logos = group.getGroupLogo();
        // With no logo list, the built-in group head image is shown; otherwise the whole list goes
        // to GroupAvatar.setImage.
        if (logos == null) {
            avatarView.setImageResource(R.drawable.ic_group_head_item);
        } else {
            avatarView.setImage(logos);
            avatarView.setVisibility(VISIBLE);
        }
        // An empty name hides the title rather than leaving a blank line. Visibility is set in
        // both branches because an earlier bind may have hidden the title.
        if (StringUtils.isEmpty(group.getGroupName())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(group.getGroupName());
            titleView.setVisibility(VISIBLE);
        }
        // The label text is the same on every group card.
        labelView.setText("小组");
        // Listeners are set only when showLongClick is true. Otherwise any listeners from an
        // earlier bind are cleared.
        if (showLongClick) {
            contentView.setOnClickListener(new GroupAttachmentClickListener(this, group));
            contentView.setOnLongClickListener(new GroupAttachmentLongClickListener(this));
        } else {
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            // setOnClickListener(null) still leaves the view clickable, so both flags are cleared
            // explicitly.
            contentView.setClickable(false);
            contentView.setLongClickable(false);
        }
    }

    /**
     * Only the container background and the title get night colors; the label keeps the color from
     * the layout.
     */
    public void initView() {
        container.setBackgroundResource(SkinManager.getNightResId(context,R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context,R.color.textcolor_black));
    }
}
