/*
 * Binds validation messages to list rows and passes taps to a listener. getView reuses rows
 * through CommentViewHolder. Each bind sets the texts, the agree and refuse buttons or the state
 * text, and click listeners tied to the row's current bean. markHandling disables a row's buttons
 * while its answer is sent, and showUserInfo opens a sender's profile.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

/**
 * Validation messages (join requests and invitations): sender, group, and agree/refuse buttons
 * while the message waits (status 0).
 */
public class CommentAdapter extends ArrayAdapter<CommentValudateBean> {

    /**
     * What the list's screen does with a message. The two sets of names hand on to each other,
     * so a listener overrides the names it uses.
     */
    public interface CommentValidateListener {
        /**
         * Each first name forwards to its second, which does nothing. A listener overrides either
         * name of a pair.
         */
        default void onCommentClick(CommentValudateBean bean) { onCommentSelected(bean); }
        default void onCommentSelected(CommentValudateBean bean) { }
        default void onAgree(CommentValudateBean bean, int position) { onCommentAgree(bean, position); }
        default void onCommentAgree(CommentValudateBean bean, int position) { }
        default void onRefuse(CommentValudateBean bean, int position) { onCommentDisagree(bean, position); }
        default void onCommentDisagree(CommentValudateBean bean, int position) { }
        /**
         * These three have no partner, so a listener must override them to act.
         */
        default void onCommentRemoved(int position, CommentValudateBean bean) { }
        default void onCommentReported(CommentValudateBean bean, int position) { }
        default void onReply(UserProfile sender, String text) { }
    }

    /**
     * Found once per inflated row and kept as the row's tag.
     */
    public static class CommentViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public TextView groupView;
        public Button agreeButton;
        public Button refuseButton;
        public TextView stateView;
    }

    final Context context;
    private final LayoutInflater inflater;
    /**
     * May be null until setActionListener is called.
     */
    CommentValidateListener actionListener;

    public CommentAdapter(Context context, List<CommentValudateBean> items) {
        super(context, 0, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setActionListener(CommentValidateListener listener) {
        this.actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A recycled row brings its holder in its tag; only a new row is inflated and looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_validate, parent, false);
            holder = new CommentViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.groupView = (TextView) convertView.findViewById(R.id.tv_group);
            holder.agreeButton = (Button) convertView.findViewById(R.id.btn_agree);
            holder.refuseButton = (Button) convertView.findViewById(R.id.btn_refuse);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentValudateBean bean = getItem(position);
        UserProfile sender = bean.getSender();
        ErrorUtils.loadImage(context, holder.avatarView, sender == null ? null : sender.getPic(), R.drawable.icon_user_head_portrait);
        holder.nameView.setText(sender == null ? "" : sender.getName());
        // New listeners on every bind, because a recycled row's old listeners still point at the
        // bean it showed before.
        holder.avatarView.setOnClickListener(new CommentSenderAvatarClickListener(this, bean));
        holder.nameView.setOnClickListener(new CommentSenderNameClickListener(this, bean));
        // Message type 0 is an invitation; any other type is shown as a join request.
        holder.contentView.setText(bean.getMsgtype() == 0 ? "邀请你加入小组" : "申请加入小组");
        holder.contentView.setOnClickListener(new CommentSenderTextClickListener(this, bean));
        holder.groupView.setText(bean.getGname());
        holder.groupView.setOnClickListener(new GroupChatClickListener(this, bean));
        // Only status 0 shows the two buttons; any other status shows the state text instead.
        boolean waiting = bean.getStatus() == 0;
        holder.agreeButton.setVisibility(waiting ? View.VISIBLE : View.GONE);
        holder.refuseButton.setVisibility(waiting ? View.VISIBLE : View.GONE);
        holder.stateView.setVisibility(waiting ? View.GONE : View.VISIBLE);
        // Status 1 reads as agreed; any other non-zero status reads as refused.
        holder.stateView.setText(bean.getStatus() == 1 ? "已同意" : "已拒绝");
        // Re-enabled on each bind, since a recycled row may have been disabled by markHandling for
        // another message.
        holder.agreeButton.setEnabled(true);
        holder.refuseButton.setEnabled(true);
        holder.agreeButton.setOnClickListener(new CommentPrivateGroupClickListener(this, bean, holder));
        holder.refuseButton.setOnClickListener(new CommentVoteClickListener(this, holder, bean));
        // A tap anywhere else on the row goes to CommentActionListener.
        convertView.setOnClickListener(new CommentActionListener(this, bean));
        return convertView;
    }

    /** The row's buttons are disabled while its answer is being sent. */
    void markHandling(CommentViewHolder holder) {
        holder.agreeButton.setEnabled(false);
        holder.refuseButton.setEnabled(false);
    }

    void showUserInfo(UserProfile sender) {
        // A null sender opens nothing.
        if (sender != null) {
            LoginInfoLauncher.startLoginInfo(context, sender.getUid());
        }
    }
}
