/*
 * Shows a group chat card inside a chat message attachment. bindAttachment draws the card only for
 * type 23 attachments that carry group data, and hides it for anything else. It fills in the
 * avatar, the group name and a fixed "群聊" label. When the card may be clicked, it gets a
 * GroupChatClickListener that opens the group in a web viewer and a GroupChatLongClickListener
 * that forwards long presses. initView applies the night-mode skin and can be called separately
 * from binding.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

public class GroupChatAttachmentView extends ViewAttachment {

    /**
     * Package-visible so that GroupChatClickListener can start its activity from it.
     */
    Context context;

    private View containerView;
    private GroupAvatar avatar;
    private TextView titleView;
    private TextView typeView;
    private LayoutInflater inflater;

    public GroupChatAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public GroupChatAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors go through here. It inflates the layout, adds it as a full-width child,
     * then looks up the child views, so bindAttachment must not run before construction finishes.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The layout is inflated without a parent; the LayoutParams given to addView below decide
        // its size instead.
        contentView = inflater.inflate(R.layout.view_attachment_group, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        avatar = (GroupAvatar) view.findViewById(R.id.ivImage);
        typeView = (TextView) view.findViewById(R.id.tvGroup);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        containerView = (View) view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean canClickable) {
        // 23: group chat card
        if (attachment != null && attachment.getAttachmentType() == 23
                && attachment.getAtt_chat_group() != null) {
            AttChatGroup attGroup = attachment.getAtt_chat_group();
            contentView.setVisibility(View.VISIBLE);
            ArrayList<String> avatarUrls = attGroup.getListPic();
            // A null picture list shows the default group head drawable. A non-null list, even an
            // empty one, goes to GroupAvatar.setImage.
            if (avatarUrls == null) {
                avatar.setImageResource(R.drawable.ic_group_head_item);
            } else {
                avatar.setImage(avatarUrls);
                avatar.setVisibility(View.VISIBLE);
            }

            // An empty group name hides the title instead of leaving an empty line.
            if (StringUtils.isEmpty(attGroup.getGroupName())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(attGroup.getGroupName());
                titleView.setVisibility(View.VISIBLE);
            }
            typeView.setText("群聊");
            // Listeners are attached only when the caller allows interaction; the click listener
            // captures this bind's group data.
            if (canClickable) {
                contentView.setOnClickListener(new GroupChatClickListener(this, attGroup));
                contentView.setOnLongClickListener(new GroupChatLongClickListener(this));
            }
        } else {
            contentView.setVisibility(GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
        }
    }

    /**
     * Picks the night or day container border and title colour through SkinManager.
     */
    public void initView(){
        containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
    }
}
