/*
 * Shows a red packet attachment card inside a chat message and wires its click handlers.
 * Construction inflates the card layout into the inherited contentView and looks up its child
 * views, and bindAttachment then shows or hides the card for the given attachment. The inherited
 * from field picks the text layout: outside SOURCE_TYPE_15 the card gets a fixed heading and
 * background with the packet title as its content, while in SOURCE_TYPE_15 the packet title
 * becomes the heading. Clicks and long presses go to RedPacketClickListener and
 * RedPacketLongClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.fanzhou.image.loader.ImageLoader2;

public class RedPacketAttachmentView extends ViewAttachment {

    private View rootView;
    private ImageView image;
    private TextView titleView;
    private TextView contentView3;
    private ViewGroup imageContainer;
    public View detailsView;
    private TextView tipView;
    private LayoutInflater inflater;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public RedPacketAttachmentView(Context context, int defStyle) {
        super(context);
        initView(context);
    }

    public RedPacketAttachmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Assigns the inherited contentView, which bindAttachment later shows, hides and attaches
        // listeners to.
        contentView = inflater.inflate(R.layout.view_attachment_red_packet, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        findViews(contentView);
    }

    private void findViews(View contentView) {
        rootView = contentView.findViewById(R.id.vRoot);
        image = (ImageView) contentView.findViewById(R.id.ivImage);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        contentView3 = (TextView) contentView.findViewById(R.id.tvContent);
        imageContainer = (ViewGroup) contentView.findViewById(R.id.llImage);
        detailsView = contentView.findViewById(R.id.llSeeDetails);
        tipView = (TextView) contentView.findViewById(R.id.tvTip);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean clickable) {

        // 19 is the red packet attachment type
        if (attachment == null || attachment.getAttachmentType() != 19 || attachment.getAtt_red_packet() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
        } else {

            contentView.setVisibility(View.VISIBLE);
            AttRedPacket att_red_packet = attachment.getAtt_red_packet();

            // In SOURCE_TYPE_15 the details view and background are left as they were, and only
            // the heading text changes.
            if (from != ExtraKeys.SOURCE_TYPE_15) {
                detailsView.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.bg_red_packet_card);
                titleView.setText(R.string.attach_red_packet);
                contentView3.setText(att_red_packet.getTitle());
            } else {
                titleView.setText(att_red_packet.getTitle());
            }

            // A non-clickable bind sets no listeners, so listeners from an earlier clickable bind
            // stay in place; only the hidden branch clears them.
            if (clickable) {
                // The click listener captures this packet, so every rebind installs a new one for
                // the current attachment.
                contentView.setOnClickListener(new RedPacketClickListener(this, att_red_packet));
                contentView.setOnLongClickListener(new RedPacketLongClickListener(this));
            }
        }
    }
}
