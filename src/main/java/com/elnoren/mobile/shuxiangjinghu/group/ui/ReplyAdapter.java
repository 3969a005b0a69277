/*
 * Binds TopicReply rows from an inflated layout kept in a ViewHolder and wires per-row click and
 * long-press listeners that call back into this adapter, which forwards to ReplyListener or
 * MenuListener. When a reply targets someone, the content starts with a clickable name after "回复".
 * A long press builds a popup of text actions whose listeners also receive the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replies shown as a list with clickable author and "reply to" names; a long press opens the
 * reply popup (reply, copy, quote, report).
 */
public class ReplyAdapter extends ArrayAdapter<TopicReply> {

    /**
     * Host callbacks; within this class only onCommentReply is called, through replyTo, and the
     * row listener classes receive the adapter to reach the rest.
     */
    public interface ReplyListener {
        void showUserCard(String uid);
        void onReplyClick(TopicReply reply);
        void onCommentReply(TopicReply reply);
        void onDeleteReply(TopicReply reply);
        void onQuoteReply(TopicReply reply, TopicReply quotedReply);
        void onFlagReply(TopicReply reply);
        void onReportReply(TopicReply reply);
    }

    public interface MenuListener {
        void onMenuAction(TopicReply reply);
    }

    public static class ReplyViewHolder {
        public View container;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public View actionView;
    }

    final Context context;
    private final LayoutInflater inflater;
    /**
     * Package-visible so the row listener classes can read it; it may be null, and replyTo then
     * does nothing.
     */
    ReplyListener listener;
    MenuListener menuListener;
    /** Set by a clickable span so the row click that follows is not taken as a reply click. */
    boolean clickConsumed;
    /** While locked, row taps do not open the reply editor. */
    boolean locked;

    public ReplyAdapter(Context context, List<TopicReply> replies) {
        super(context, 0, replies);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        // Views are looked up once per inflated row and found again through the tag when a row is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_reply, parent, false);
            holder = new ReplyViewHolder();
            holder.container = convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            // The tv_praise view serves as the action view and receives the comment click listener
            // below.
            holder.actionView = convertView.findViewById(R.id.tv_praise);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        TopicReply reply = getItem(position);
        // Reset on every bind; it is a single flag for the whole adapter, not one per row.
        clickConsumed = false;
        holder.nameView.setText(reply.getCreater_name());
        // New listeners are made on each bind so a recycled row acts on the reply it now shows.
        holder.nameView.setOnClickListener(new ReplyAuthorClickListener(this, reply));
        // create_time is formatted as month-day hour:minute in the China locale.
        holder.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(reply.getCreate_time())));
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (reply.getReplyToName() != null && reply.getReplyToName().length() > 0) {
            text.append("回复 ");
            // The span covers only the name: for name "A" and content "ok" the text is "回复 A：ok"
            // and the span runs from 3 to 4.
            int start = text.length();
            text.append(reply.getReplyToName());
            text.setSpan(new ReplyToUserClickableSpan(this, reply), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("：");
        }
        text.append(reply.getContent() == null ? "" : reply.getContent());
        holder.contentView.setText(text);
        // LinkMovementMethod is what lets the name span receive taps.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setOnClickListener(new ReplyClickGuardListener(this, reply));
        holder.contentView.setOnLongClickListener(new ReplyLongPressListener(this, reply, holder));
        holder.actionView.setOnClickListener(new ReplyCommentClickListener(this, reply));
        // The whole row and the content text each get their own click and long-press listeners.
        convertView.setOnClickListener(new TopicReplyClickListener(this, reply));
        convertView.setOnLongClickListener(new TopicReplyLongClickListener(this, reply, holder));
        return convertView;
    }

    void replyTo(TopicReply reply) {
        if (listener != null) {
            listener.onCommentReply(reply);
        }
    }

    void openImageViewer(ArrayList images, int position) {
        TopicImageViewerActivity.start(context, images, position);
    }

    void onReplyLongPress(TopicReply reply, TopicReply quotedReply, View anchor, View timeView, TextView contentView) {
        showReplyPopup(reply, quotedReply, anchor, contentView, timeView);
    }

    /** Popup above the reply: reply, copy, quote and report. */
    void showReplyPopup(TopicReply reply, TopicReply quotedReply, View container, TextView contentView, View actionView) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        // A focusable popup, also touchable outside, holding a horizontal bar of text items in the
        // order they are added.
        PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        addItem(bar, "回复", new PopupReplyClickListener(this, popup, reply));
        addItem(bar, "复制", new CopyTextClickListener(this, popup, contentView));
        // Quote appears only when a quoted reply is given, and More only when a MenuListener is
        // set, so the bar has three to five items.
        if (quotedReply != null) {
            addItem(bar, "引用", new ReplyDeleteOrQuoteClickListener(this, popup, reply, quotedReply));
        }
        addItem(bar, "举报", new ReplyReportClickListener(this, popup, reply));
        if (menuListener != null) {
            addItem(bar, "更多", new ReplyMenuActionClickListener(this, popup, reply));
        }
        // A y offset of twice the row height lifts the popup from below the row to above it; for a
        // 100-pixel row the offset is -200.
        popup.showAsDropDown(container, 0, -container.getHeight() * 2);
    }

    private void addItem(LinearLayout bar, String text, View.OnClickListener l) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(l);
        bar.addView(item);
    }
}
