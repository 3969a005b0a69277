/*
 * Binds TopicReply rows in an ArrayAdapter over the caller's list, inflating item_topic_reply only
 * for new rows and keeping its views in a ReplyViewHolder tag. Taps on praise, avatar or name, on
 * the row and long presses all go to one ReplyListener, whose methods all default to no-ops so
 * each screen overrides only what it handles. A long press can also raise a pin menu, when a
 * TopActionListener is set and pinning is allowed. Setter flags take effect on the next bind or
 * tap.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ErrorUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Replies of a topic (topic body, note topic and notice screens): creator, floor, time, content,
 * top flag and praise count; a long press opens the reply menu.
 */
public class TopicReplyAdapter extends ArrayAdapter<TopicReply> {

    /** Row actions; each screen listens for the ones it handles. */
    public interface ReplyListener {
        default void onMessage(String message) { }
        default void onReplyAction(TopicReply reply) { }
        default void onReplyToReply(TopicReply parentReply, TopicReply reply) { }
        default void onReplyClicked(TopicReply reply) { }
        default void onReplyListEmpty() { }
        default void onReplyCreatorClicked(TopicReply reply) { }
        default void onReplyUserClicked(TopicReply reply) { }
        default void onReplyPosition(TopicReply reply, int position) { }
        default void onReplyChecked(TopicReply reply, int position) { }
        default void onReplyMenu(TopicReply reply) { }
        /**
         * Defaults to onFlowerRequested, so a screen can override either name.
         */
        default UserFlower getReplyFlower(TopicReply reply) { return onFlowerRequested(reply); }
        default UserFlower onFlowerRequested(TopicReply reply) { return null; }
        default void onAuthorClicked(TopicReply reply) { }
        default void onCommentSent(String s) { }
        default void onRefreshRequested() { }
        default void onReplyDelete(TopicReply reply) { }
        default void onReplyDeleted(TopicReply reply) { }
        default void onReplyDeleted(TopicReply reply, int i) { }
        default void onReplyEdit(TopicReply reply, int mode) { }
        default void onEditReply(TopicReply parentReply, int id) { }
        default void onReplyPraise(TopicReply reply) { }
        default void onReplyQuoted(TopicReply reply, TopicReply quoted) { }
        default void onReplyReport(TopicReply reply) { }
        /**
         * Defaults to onReplyReport, so both names reach the same handler unless one is
         * overridden.
         */
        default void onReportReply(TopicReply reply) { onReplyReport(reply); }
        default void onListEmpty() { }
        default void onReplyChanged(TopicReply reply, TopicReply delReply) { }
        default void onReplyClick(TopicReply reply, int i) { }
        default void onReplyOpenValidate(TopicReply reply) { }
        default void onReplyPrepare(TopicReply reply) { }
        default void onUserInfo(String uid) { }
    }

    /** Pin/unpin of a reply by a manager. */
    public interface TopActionListener {
        void onReplyTop(TopicReply reply);

        /** Whether the screen lets this user pin replies. */
        default boolean canTopReply() {
            // With the default, the pin menu shows only when superMan is set.
            return false;
        }
    }

    public static class ReplyViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView floorView;
        public TextView timeView;
        public TextView contentView;
        public TextView praiseView;
        public View topView;
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected UserInfo currentUser;
    protected OperationAuth operationAuth;
    protected ContactManager contactManager;
    protected LiveManager liveManager;
    ReplyListener replyListener;
    TopActionListener topActionListener;
    Object noteActionListener;
    Topic topic;
    String searchContent;
    /**
     * The default -1 highlights no row unless a reply carries that id.
     */
    int locatedReplyId = -1;
    boolean superMan;
    boolean itemClickLocked;
    /**
     * Set on the first avatar or name tap and cleared only by setOpeningProfile, so later taps are
     * ignored until the caller resets it.
     */
    boolean openingProfile;

    public TopicReplyAdapter(Context context, List<TopicReply> replies, OperationAuth operationAuth,
                             ContactManager contactManager, LiveManager liveManager) {
        // Resource id 0 is unused because getView inflates its own layout.
        super(context, 0, replies);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.operationAuth = operationAuth;
        this.contactManager = contactManager;
        this.liveManager = liveManager;
        // Read once at construction.
        this.currentUser = LoginManager.getInstance(context).getUserInfo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder holder;
        // Recycled rows reuse their holder; only new rows are inflated and looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_reply, parent, false);
            holder = new ReplyViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.floorView = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.topView = convertView.findViewById(R.id.iv_top);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        final TopicReply reply = getItem(position);
        ErrorUtils.loadImage(context, holder.avatarView, reply.getPhoto(), R.drawable.icon_user_head_portrait);
        holder.nameView.setText(reply.getCreater_name());
        holder.floorView.setText(reply.getFloor() + "楼");
        // create_time is taken as epoch milliseconds and shown as month-day hour:minute; a new
        // formatter is built on every bind.
        holder.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(reply.getCreate_time())));
        String content = reply.getContent() == null ? "" : reply.getContent();
        // A reply to someone gets a prefix: replyToName A turns text into 回复 A：text. An empty name
        // adds no prefix.
        if (reply.getReplyToName() != null && reply.getReplyToName().length() > 0) {
            content = "回复 " + reply.getReplyToName() + "：" + content;
        }
        holder.contentView.setText(content);
        // A count of zero shows blank rather than 0.
        holder.praiseView.setText(reply.getPraiseCount() > 0 ? String.valueOf(reply.getPraiseCount()) : "");
        holder.praiseView.setSelected(reply.getIsPraise() == 1);
        // Listeners are set anew on every bind so that recycled rows act on their current reply.
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReplyPraise(reply);
                }
            }
        });
        View.OnClickListener openUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap per profile opening: the flag blocks repeats until it is reset.
                if (openingProfile || replyListener == null) {
                    return;
                }
                openingProfile = true;
                // All three listener methods fire in this order; the last one gets the creator id
                // as text.
                replyListener.onReplyCreatorClicked(reply);
                replyListener.onAuthorClicked(reply);
                replyListener.onUserInfo(String.valueOf(reply.getCreater_id()));
            }
        };
        holder.avatarView.setOnClickListener(openUser);
        holder.nameView.setOnClickListener(openUser);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While locked, row taps are dropped; praise and profile taps are not.
                if (itemClickLocked || replyListener == null) {
                    return;
                }
                replyListener.onReplyClicked(reply);
                replyListener.onReplyClick(reply, position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the row above (null for the first row) and the row view as both target
                // and source.
                showReplyMenu(reply, position > 0 ? getItem(position - 1) : null, v, holder.contentView, v);
                return true;
            }
        });
        // Highlights the row whose id matches locatedReplyId.
        convertView.setSelected(reply.getId() == locatedReplyId);
        bindTopFlag(holder, reply);
        return convertView;
    }

    /** Shows the pin flag of a top reply. */
    protected void bindTopFlag(ReplyViewHolder holder, TopicReply reply) {
        holder.topView.setVisibility(reply.getTop() == 1 ? View.VISIBLE : View.GONE);
    }

    /** The reply's menu; the base adapter hands it to the listener. */
    protected void showReplyMenu(TopicReply reply, TopicReply prev, View targetView, TextView contentView, View sourceView) {
        // The listener hears about the long press before any pin menu appears.
        if (replyListener != null) {
            replyListener.onReplyMenu(reply);
            replyListener.onReplyAction(reply);
        }
        // Pinning needs a TopActionListener plus either the superMan flag or canTopReply.
        if (topActionListener != null && (superMan || topActionListener.canTopReply())) {
            final TopicReply topReply = reply;
            PopupMenu topMenu = new PopupMenu(context, targetView);
            // The single item's label follows the reply's current pin state.
            topMenu.getMenu().add(reply.getTop() == 1 ? "取消置顶" : "置顶");
            topMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (topActionListener != null) {
                        // The listener is checked again in case it was cleared while the menu was
                        // open.
                        topActionListener.onReplyTop(topReply);
                    }
                    return true;
                }
            });
            topMenu.show();
        }
    }

    public void deleteReply(TopicReply reply) {
        // Only forwards to the listener; the list itself is not changed here.
        if (replyListener != null) {
            replyListener.onReplyDelete(reply);
        }
    }

    /** Rows the adapter shows before the replies (none: the body is a list header). */
    public int getHeaderItemCount() {
        // Zero, because the topic body sits in a list header and not in this adapter's rows.
        return 0;
    }

    public void setIsSuperMan(boolean superMan) {
        this.superMan = superMan;
    }

    public void setItemClickLocked(boolean locked) {
        this.itemClickLocked = locked;
    }

    public void setLocatedReplyId(int replyId) {
        this.locatedReplyId = replyId;
    }

    public void setOnReplyActionListener(Object listener) {
        this.noteActionListener = listener;
    }

    public void setOpeningProfile(boolean opening) {
        this.openingProfile = opening;
    }

    /**
     * Sets the same field as setReplyItemListener; the last call of either wins.
     */
    public void setReplyActionListener(ReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * Same as setReplyActionListener.
     */
    public void setReplyItemListener(ReplyListener listener) {
        this.replyListener = listener;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setTopActionListener(TopActionListener listener) {
        this.topActionListener = listener;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
