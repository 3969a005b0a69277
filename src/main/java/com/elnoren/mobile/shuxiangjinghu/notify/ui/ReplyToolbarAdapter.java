/*
 * Specializes the topic reply list for a notice: rows show a pinned mark when a reply's top flag
 * is 1, and a popup menu offers copy, pin or unpin, edit and delete. showReplyMenu builds a new
 * popup on each call, adding items from the notice's send_sign and the user's rights. Every item's
 * listener dismisses the popup before acting. Pin requests go to the OnReplyActionListener, edits
 * to the ReplyListener saved by setReplyItemListener, and deletes to the inherited deleteReply.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.util.DensityUtil;

import java.util.List;

public class ReplyToolbarAdapter extends TopicReplyAdapter {

    /**
     * Set by callers; while null, or when its send_sign is not 1, no pin item is offered.
     */
    private NoticeInfo notice;

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    /**
     * Receives pin and unpin requests; package-visible so ReplyTopClickListener reads it at click
     * time.
     */
    OnReplyActionListener listener;
    public interface OnReplyActionListener {

        void onReplyAction(TopicReply reply);

    }

    public OnReplyActionListener getListener() {
        return listener;
    }

    public void setListener(OnReplyActionListener listener) {
        this.listener = listener;
    }

    /** The reply listener, kept here too so that the toolbar's edit item can reach it. */
    ReplyListener operationListener;

    @Override
    public void setReplyItemListener(ReplyListener listener) {
        // The parent's setter still runs, so inherited row behaviour keeps the same listener.
        super.setReplyItemListener(listener);
        this.operationListener = listener;
    }

    public ReplyToolbarAdapter(Context context, List<TopicReply> replies, OperationAuth operationAuth,
                               ContactManager manager, LiveManager liveManager) {
        super(context, replies, operationAuth, manager, liveManager);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        return view;
    }

    @Override
    protected void bindTopFlag(ReplyViewHolder holder, TopicReply tr) {
        final int top = tr.getTop();
        // Only a top value of exactly 1 shows the mark; visibility is set both ways because rows
        // are recycled.
        holder.topView.setVisibility(top == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showReplyMenu(TopicReply reply, TopicReply selectedReply, View view,
                                    final TextView textView, final View markerView) {
        final View pwView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout ll = (LinearLayout) pwView.findViewById(R.id.llItems);

        // The last argument makes the popup focusable; with a transparent background and outside
        // touch enabled, a tap outside closes it.
        final PopupWindow pw = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(android.R.color.transparent)));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new ReplyPopupDismissListener(this, markerView));

        // Copy is always offered; the other items are appended to llItems in the order pin, edit,
        // delete.
        Button copyBtn = (Button) pwView.findViewById(R.id.btn);
        copyBtn.setText(context.getString(R.string.topiclist_code_Copy));
        copyBtn.setOnClickListener(new ReplyCopyClickListener(this, pw, textView));

        //置顶
        final boolean isTeacher = notice != null && notice.getSend_sign() == 1;
        // A top of 0 labels the item Top and 1 labels it Unpin; any other value keeps the layout's
        // text, and the same listener is attached either way.
        if (isTeacher) {
            View pwItem = inflater.inflate(R.layout.pw_toolbar_item, null);
            ll.addView(pwItem);
            Button itemBtn = (Button) pwItem.findViewById(R.id.btn1);
            int top = reply.getTop();
            if (top == 0) {
                itemBtn.setText(context.getString(R.string.topic_Top));
            } else if (top == 1) {
                itemBtn.setText(context.getString(R.string.topic_Unpin));
            }
            itemBtn.setOnClickListener(new ReplyTopClickListener(this, pw, reply));
        }

        //编辑、删除权限
        boolean deletePro = ("" + reply.getCreater_id()).equals(currentUser.getId())
                || (operationAuth != null && operationAuth.getDelete() == 1);
        // The reply's creator gets both rights, matched as strings against the current user's id;
        // others need the delete or update flag at 1, and a null operationAuth grants them
        // neither.
        boolean updatePro = ("" + reply.getCreater_id()).equals(currentUser.getId())
                || (operationAuth != null && operationAuth.getUpdate() == 1);

        if (updatePro) {
            View pwItem = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button itemBtn = (Button) pwItem.findViewById(R.id.btn1);
            ll.addView(pwItem);
            itemBtn.setText(context.getString(R.string.topiclist_code_Edit));
            // Edit passes selectedReply for the id and the pressed reply as the target; pin and
            // delete use only the pressed reply.
            itemBtn.setOnClickListener(new ReplyEditClickListener(this, pw, selectedReply, reply));
        }

        if (deletePro) {
            View pwItem = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button itemBtn = (Button) pwItem.findViewById(R.id.btn1);
            ll.addView(pwItem);
            itemBtn.setText(context.getString(R.string.topiclist_code_Delete));
            itemBtn.setOnClickListener(new ReplyDeleteClickListener(this, pw, reply));
        }

        // Measuring with unspecified specs gives the popup's natural size before it is shown,
        // which the offsets below need.
        pwView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = pwView.getMeasuredWidth();
        int height = pwView.getMeasuredHeight();
        int sw = DensityUtil.getScreenWidth(context);
        // The x offset from the anchor's left edge is (screen width - popup width)/2 - 42dp, e.g.
        // (1080 - 400)/2 - 126 = 214 at density 3; the y offset lifts the popup by the anchor's
        // height plus its own so it sits above the anchor.
        pw.showAsDropDown(view,
                (sw - width) / 2 - DensityUtil.dp2px(context, 42.0F),
                -view.getHeight() - height);
        PopupManager.getInstance().addPopup(pw);
        // ReplyPopupDismissListener hides this marker again when the popup closes.
        markerView.setVisibility(View.VISIBLE);
    }

}
