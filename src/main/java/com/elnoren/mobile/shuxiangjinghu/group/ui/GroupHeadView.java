/*
 * Header for a group page that shows a logo image and a row of five text tabs (resource, member,
 * announcement, notice and chat), and reports tab taps through TabClickListener. Construction
 * inflates the layout, measures the tabs, spaces them evenly across the screen and makes this view
 * their click listener. setGroupData then uses the Group and its GroupAuth to decide which parts
 * are visible, and loads the logo, asking for a scaled URL when the image is larger than the
 * target size in both directions. The context passed in must be an Activity, because the screen
 * width is read from its window manager.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupImage;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

public class GroupHeadView extends RelativeLayout implements View.OnClickListener {

    interface TabClickListener {
        /**
         * 资料tab点击
         */
        void onResourceClick();

        /**
         * 成员Tab点击
         */
        void onMemberClick();

        /**
         * 公告Tab点击
         */
        void onAnnouncementClick();

        /**
         * 聊天Tab点击
         */
        void onChatClick();

        /**
         * 通知Tab点击
         */
        void onNoticeClick();
    }

    private Context context;

    /**
     * 资料tab
     */
    private TextView resourceTab;
    /**
     * 成员Tab
     */
    private TextView memberTab;
    /**
     * 公告Tab
     */
    private TextView announcementTab;
    /**
     * 聊天Tab
     */
    private TextView chatTab;
    /**
     * 通知Tab
     */
    private TextView noticeTab;

    /**
     * Container of the tab row; it is shown or hidden as a whole in setGroupData, depending on the
     * GroupAuth flags.
     */
    private View buttonsLayout;
    /**
     * 头像
     */
    private ImageView logoImage;

    /**
     * Wraps the logo image and follows the group's showPic flag through updatePicVisibility.
     */
    private View headImageLayout;

    /**
     * Only made visible, never hidden, and only for a group that passes the early checks in
     * setGroupData.
     */
    private View defaultLayout;

    private TabClickListener listener;


    public GroupHeadView(Context context) {
        super(context);
        init(context);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_topiclist_head, this, true);
        resourceTab = (TextView) findViewById(R.id.tvResource);
        memberTab = (TextView) findViewById(R.id.tvMember);
        announcementTab = (TextView) findViewById(R.id.tvAnnouncement);
        noticeTab = (TextView) findViewById(R.id.tvNotice);
        chatTab = (TextView) findViewById(R.id.tvChat);
        buttonsLayout = findViewById(R.id.llBtns);
        logoImage = (ImageView) findViewById(R.id.ivGroupHead);
        headImageLayout = findViewById(R.id.rlHeadImg);
        defaultLayout = findViewById(R.id.rldefault);

        // Spare screen width is split into n + 1 equal gaps, each used as a tab's left margin.
        // Example: a 1080 px screen and tabs totalling 580 px give (1080 - 580) / 6 = 83 px.
        int n = 5;
        // The widths of all five tabs are summed even if setGroupData later hides some of them,
        // because the margins are computed once here and never recomputed. If the tabs together
        // are wider than the screen, the margin comes out negative.
        int width = measureWidth(resourceTab) + measureWidth(memberTab) + measureWidth(noticeTab)
                + measureWidth(chatTab) + measureWidth(announcementTab);
        int leftMargin = (getScreenWidth() - width) / (n + 1);

        applyTabMargin(resourceTab, leftMargin);
        applyTabMargin(memberTab, leftMargin);
        applyTabMargin(announcementTab, leftMargin);
        applyTabMargin(noticeTab, leftMargin);
        applyTabMargin(chatTab, leftMargin);
    }

    /**
     * Replaces each tab's layout params from the XML with wrap-content LinearLayout params that
     * carry the margin, and routes the tab's clicks to onClick below.
     */
    private void applyTabMargin(TextView textView, int leftMargin) {
        LinearLayout.LayoutParams memberLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        memberLayoutParams.leftMargin = leftMargin;
        textView.setLayoutParams(memberLayoutParams);

        textView.setOnClickListener(this);
    }

    public void setGroupData(Group group) {
        if (group == null) return;
        // A group that is not joined (status_join other than 1) while isCheck is 1 returns here,
        // and every view keeps its previous state.
        if (group.getStatus_join() != 1 && group.getIsCheck() == 1) return;

        defaultLayout.setVisibility(VISIBLE);
        logoImage.setVisibility(VISIBLE);
        // updatePicVisibility both toggles the image container and reports the flag, so the logo
        // is loaded only when showPic is 1; a missing logo or an empty URL hides the image itself.
        if (updatePicVisibility(group)) {
            if (group.getLogo_img() == null || StringUtils.isEmpty(group.getLogo_img().getImgUrl())) {
                logoImage.setVisibility(GONE);
            } else {
                int screenWidth = getScreenWidth();
                int goalHeight = DensityUtil.dp2px(context, 146f);
                GroupImage logo_img = group.getLogo_img();
                String path = logo_img.getImgUrl();
                // The URL is swapped for the result of ErrorUtils.getScaledUrl only when the image
                // exceeds both the screen width and the 146 dp target. For example, on a 1080 px
                // screen, and assuming the target converts to fewer than 900 px, a 2000x900 logo
                // is scaled while an 800x900 logo keeps its original URL.
                if (logo_img.getWidth() > screenWidth && logo_img.getHeight() > goalHeight) {
                    path = ErrorUtils.getScaledUrl(path, screenWidth, goalHeight, 2);
                }
                ErrorUtils.loadImage(context, logoImage, path);
            }
        }

        GroupAuth groupAuth = group.getGroupAuth();
        // Without a GroupAuth, the tab row and every tab keep their current visibility.
        if (groupAuth == null) return;
        /*显示按钮布局*/
        if (groupAuth.getShowAnnouncement() == 1 || groupAuth.getShowDataFolder() == 1 || groupAuth.getShowCmem() == 1 || groupAuth.getShowGroupChat() == 1) {
            // Reached when any of the announcement, data folder, member or group chat flags is 1;
            // inside, each tab then follows its own flag, notice included.
            buttonsLayout.setVisibility(VISIBLE);

            if (groupAuth.getShowAnnouncement() == 1) {
                announcementTab.setVisibility(VISIBLE);
            } else {
                announcementTab.setVisibility(GONE);
            }

            if (groupAuth.getShowNotice() == 1) {
                noticeTab.setVisibility(VISIBLE);
            } else {
                noticeTab.setVisibility(GONE);
            }

            if (groupAuth.getShowDataFolder() == 1) {
                resourceTab.setVisibility(VISIBLE);
            } else {
                resourceTab.setVisibility(GONE);
            }

            if (groupAuth.getShowCmem() == 1) {
                memberTab.setVisibility(VISIBLE);
            } else {
                memberTab.setVisibility(GONE);
            }

            // The chat tab needs both the permission flag and the group's own showGroupChat flag
            // to be 1.
            if (groupAuth.getShowGroupChat() == 1 && group.getShowGroupChat() == 1) {
                chatTab.setVisibility(VISIBLE);
            } else {
                chatTab.setVisibility(GONE);
            }

        } else {
            buttonsLayout.setVisibility(GONE);
        }
    }

    private boolean updatePicVisibility(Group group) {
        boolean show = group.getShowPic() == 1;
        if (show) {
            headImageLayout.setVisibility(VISIBLE);
        } else {
            headImageLayout.setVisibility(GONE);
        }
        return show;
    }

    /**
     * UNSPECIFIED specs let the tab report its natural content width, and this works before the
     * view has been laid out.
     */
    private int measureWidth(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth();
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException here. The
     * result is the full display width in pixels, not the width of this view.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by object identity; while no listener is set, every tap does nothing.
        if (v == resourceTab) {
            if (listener != null) {
                listener.onResourceClick();
            }
        } else if (v == memberTab) {
            if (listener != null) {
                listener.onMemberClick();
            }
        } else if (v == announcementTab) {
            if (listener != null) {
                listener.onAnnouncementClick();
            }
        } else if (v == noticeTab) {
            if (listener != null) {
                listener.onNoticeClick();
            }
        } else if (v == chatTab) {
            if (listener != null) {
                listener.onChatClick();
            }
        }
    }

    public void setOnCateItemClickListener(TabClickListener listener) {
        this.listener = listener;
    }
}
