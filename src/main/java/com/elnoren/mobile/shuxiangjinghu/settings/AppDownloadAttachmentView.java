/*
 * Attachment view for an app-download item. Both constructors inflate its layout into the view and
 * bind the icon, title and container views. bindAttachment shows the view only for a type-24
 * attachment that carries app-download data. In that case it sets the title (hidden when empty), a
 * fixed launcher icon and, when asked, click and long-click handlers. Any other attachment hides
 * the view and clears both handlers. initView applies the night-mode background and text colour
 * through SkinManager.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

public class AppDownloadAttachmentView extends ViewAttachment {
    /**
     * Package-visible so AppDownloadClickListener can start activities with it.
     */
    Context context;
    private CircleImageView iconView;
    private TextView titleView;
    private View containerView;

    private LayoutInflater inflater;

    public AppDownloadAttachmentView(Context context) {
        super(context);
        initViews(context);
    }

    public AppDownloadAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout params are dropped and the
        // match-width, wrap-height params built next apply instead.
        contentView = inflater.inflate(R.layout.view_attachment_app_download, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        iconView = (CircleImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        containerView = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment att, boolean useDefaultListener) {
        // 24: app download attachment
        if (null != att
                && att.getAttachmentType() == 24
                && null != att.getAtt_appdownload()) {
            final AppDownLoadObj appDownload = att.getAtt_appdownload();
            contentView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(appDownload.getAppTitle())) {
                titleView.setText(appDownload.getAppTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            iconView.setImageResource(R.drawable.ic_launcher);

            // When false, any listeners set by an earlier bind stay as they were.
            if (useDefaultListener) {
                contentView.setOnClickListener(new AppDownloadClickListener(this, appDownload));
                contentView.setOnLongClickListener(new AppDownloadLongClickListener(this));
            }
        } else {
            // Clearing both listeners stops a hidden view from still acting on the attachment it
            // was bound to before.
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
        }
    }

    public void initView() {
        containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
    }
}
