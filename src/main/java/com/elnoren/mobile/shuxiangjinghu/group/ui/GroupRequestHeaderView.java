/*
 * Shows a single header row for pending group join requests: the applicant's avatar, a fixed
 * title, who applied to which group, the apply time and an unread badge. init inflates the layout
 * and registers a one-shot listener that stores the header height. setData fills the texts and
 * loads the avatar through ImageLoader2 with a GroupRequestAvatarLoadListener, which displays the
 * bitmap and may save it to the cache path. setVisiable collapses or restores the row by changing
 * its height rather than its visibility.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.RedCircleTipView;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;
import com.fanzhou.cache.ImageCache;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;

public class GroupRequestHeaderView extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    private View headerView;

    /**
     * Stays 0 until GroupRequestHeaderLayoutListener stores the measured height on the first
     * layout pass.
     */
    int headerHeight;

    /**
     * Package-visible so GroupRequestAvatarLoadListener can set the loaded bitmap on it.
     */
    CircleImageView avatarImage;

    private TextView titleText;

    private TextView hintText;

    private TextView timeText;

    private RedCircleTipView unreadCountView;

    public GroupRequestHeaderView(Context context) {
        super(context);
        init(context);
    }

    public GroupRequestHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupRequestHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The inflated view is added with explicit wrap-content params, and setVisiable later reads
     * and edits those same params.
     */
    private void init(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.view_group_message_header, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(headerView, params);

        bindViews(headerView);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new GroupRequestHeaderLayoutListener(this));
    }

    private void bindViews(View view) {
        avatarImage = (CircleImageView) view.findViewById(R.id.ivAvatar);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        hintText = (TextView) view.findViewById(R.id.tvHint);
        timeText = (TextView) view.findViewById(R.id.tvTime);

        unreadCountView = (RedCircleTipView) view.findViewById(R.id.tvMessageCount);
    }

    /**
     * When the photo URL's cache file already exists, the loader is given that file's URI instead
     * of the network URL. The cache path is passed to the listener either way, and its save step
     * sees the file and skips it. An empty photo URL starts no load, which leaves the previous
     * avatar in place.
     */
    public void setData(GroupMessage groupMessage) {
        if (!StringUtils.isEmpty(groupMessage.getU_photo())) {
            String url = groupMessage.getU_photo();
            String fileName = ImageCache.getCacheFilePath(url);
            if (!StringUtils.isEmpty(fileName) && new File(fileName).exists()) {
                url = Uri.fromFile(new File(fileName)).toString();
            }
            ImageLoader2.getInstance().loadImage(url, DisplayOptions.getAvatarOptions(), new GroupRequestAvatarLoadListener(this, fileName));
        }

        titleText.setText(getResources().getString(R.string.admin_group_requests));
        // Builds the line "<applicant> 申请加入 <group>", meaning the applicant applied to join that
        // group.
        hintText.setText(groupMessage.getU_name() + " 申请加入 " + groupMessage.getC_name());
        timeText.setText(ErrorUtils.formatTime(groupMessage.getApplyTime()));
    }


    /**
     * Hides the row by setting the inner view's height to 0 and restores it with wrap-content.
     * This container stays attached, and no visibility flag changes.
     */
    public void setVisiable(boolean on) {
        if (on) {
            ViewGroup.LayoutParams params = this.headerView.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            this.headerView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = this.headerView.getLayoutParams();
            params.height = 0;
            this.headerView.setLayoutParams(params);
        }
    }

    /**
     * A count of 0 or less hides the badge and resets its text to "0". A count of 3, for example,
     * shows "3" and makes the badge visible.
     */
    public void setUnreadMessageCount(int unreadGroupRequestMessageCount) {
        if (unreadGroupRequestMessageCount <= 0) {
            unreadCountView.setVisibility(View.GONE);
            unreadCountView.setText(0 + "");
        } else {
            unreadCountView.setText(unreadGroupRequestMessageCount + "");
            unreadCountView.setVisibility(View.VISIBLE);
        }
    }


}
