/*
 * Shows a region attachment as a card with a logo, a name and a creator name; init inflates and
 * binds the layout once, and bindAttachment refills it each time an attachment is bound. When long
 * clicks are enabled, bindAttachment sets a RegionAttachmentClickListener, which calls back into
 * openRegion, and a RegionAttachmentLongClickListener, which forwards to the inherited
 * longClickListener. openRegion builds WebViewerParams from the region and starts
 * WebAppCommonViewer with them under the "webViewerParams" extra. initView only applies night-mode
 * colors and does not depend on binding.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

public class AttachmentView16 extends ViewAttachment {
    private Context context;
    private LayoutInflater inflater;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView authorView;
    /**
     * Bordered background view that initView re-skins; it is looked up from the inflated layout in
     * bindViews.
     */
    private View container;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public AttachmentView16(Context context) {
        super(context);
        init(context);
    }

    public AttachmentView16(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the region layout with no parent, so the full-width, wrap-height params given to
     * addView set its size. bindViews must run after inflation because it finds the child views
     * inside contentView.
     */
    protected void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.view_attachment_region, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        bindViews(contentView);
    }

    private void bindViews(View parent) {
        avatarView = (CircleImageView) parent.findViewById(R.id.ivIcon);
        nameView = (TextView) parent.findViewById(R.id.tvTitle);
        authorView = (TextView) parent.findViewById(R.id.tvAuthor);
        container = parent.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean showLongClick) {
        // A null attachment hides the card and drops the listeners, so listeners from an earlier
        // bind cannot fire on a hidden card.
        if (attachment == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        // Visibility is restored on every bind because an earlier null bind may have set it to
        // GONE.
        contentView.setVisibility(View.VISIBLE);
        Region region = attachment.getAtt_region();
        nameView.setText(region.getName());
        authorView.setText(region.getCreatorName());
        ErrorUtils.loadImage(context, avatarView, region.getAppLogo(), android.R.color.transparent, R.drawable.ic_default_image);
        // Listeners are set only when showLongClick is true. Otherwise any listeners from an
        // earlier bind are cleared.
        if (showLongClick) {
            contentView.setOnClickListener(new RegionAttachmentClickListener(this, region));
            contentView.setOnLongClickListener(new RegionAttachmentLongClickListener(this));
        } else {
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            // Clearing the listeners is not enough on its own, because View.setOnClickListener
            // marks a view clickable even when it is given null. The flags are reset so the card
            // stops consuming touches.
            contentView.setClickable(false);
            contentView.setLongClickable(false);
        }
    }

    /**
     * Uses only the views found in init, so it can be called before or after bindAttachment.
     */
    public void initView() {
        container.setBackgroundResource(SkinManager.getNightResId(context,R.drawable.bg_circle_border_ff0099ff));
        nameView.setTextColor(SkinManager.getNightColor(context,R.color.textcolor_black));
        authorView.setTextColor(SkinManager.getNightColor(context,R.color.CommentTextColor2));
    }

    /**
     * Reached through RegionAttachmentClickListener. It returns early when ClickUtils.isFastClick
     * reports a rapid repeat, so a quick double tap does not start a second viewer.
     */
    void openRegion(Region region) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(region.getAppUrl());
        params.setTitle(region.getName());
        // The region's toolbar type is passed through unchanged as the client-tool setting.
        params.setUseClientTool(region.getToolbarType());
        params.setShowCloseBtnOnForwardPage(1);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        // The viewer reads its settings from this extra key; GroupAttachmentClickListener uses the
        // same key.
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
