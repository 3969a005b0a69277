/*
 * Renders a user-info attachment as a card. The layout is inflated once on construction, and
 * bindAttachment fills avatar and name from an attachment of type 20 or hides the card otherwise.
 * Click handlers are wired only when enabled: a click goes to UserInfoClickListener, and a long
 * press is forwarded to the inherited longClickListener. applyTheme swaps the border and title
 * colour for the night skin.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;

public class UserInfoAttachmentView extends ViewAttachment {
    Context context;
    private GroupAvatar avatarView;
    private TextView titleView;
    private TextView tagView;
    private View containerView;

    public UserInfoAttachmentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UserInfoAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Called by both constructors. It must run before bindAttachment or applyTheme, because both
     * use the child views it looks up here.
     */
    public void initView() {
        // Inflated with no parent, so the LinearLayout params below set its size: full width and
        // content height.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_userinfo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        avatarView = (GroupAvatar) contentView.findViewById(R.id.ivImage);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        tagView = (TextView) contentView.findViewById(R.id.tvTag);
        containerView = contentView.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(final Attachment att, final boolean senable) {
        // 20 is the user-info attachment type
        if (att == null || att.getAtt_user() == null || att.getAttachmentType() != 20) {
            // Any unusable attachment (null, missing user, or another type) hides the card and
            // clears listeners, so handlers from an earlier bind do not remain.
            contentView.setVisibility(GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        UserForwordInfo userInfo = att.getAtt_user();
        contentView.setVisibility(VISIBLE);
        String pic = userInfo.getPic();
        String title = userInfo.getName();
        // A null picture URL shows the default head drawable instead of loading an image.
        if (pic == null) {
            avatarView.setImageResource(R.drawable.ic_group_head_item);
        } else {
            avatarView.setImage(pic);
            avatarView.setVisibility(VISIBLE);
        }
        // A null name hides the title rather than leaving stale or empty text visible.
        if (title == null) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        // When senable is false, the card is also made non-clickable and non-long-clickable, so
        // taps give no press feedback.
        if (senable) {
            contentView.setOnClickListener(new UserInfoClickListener(this, userInfo));
            contentView.setOnLongClickListener(new UserInfoLongClickListener(this));
        } else {
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            contentView.setClickable(false);
            contentView.setLongClickable(false);
        }
    }


    /**
     * Resolves night-mode variants through SkinManager for the container border drawable and the
     * title text colour.
     */
    public void applyTheme() {
        containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
    }
}
