/*
 * Subclass of the group reply adapter for notes that replaces the reply menu and the top flag
 * display. showReplyMenu builds a popup with these items: Copy always, Edit and Delete depending
 * on whether the current user created the reply or holds update or delete rights taken from
 * userAuth, and Report always. Each item is a small listener class in this package that closes the
 * popup and then acts. The reply listener is kept here as well as in the parent so those listener
 * classes can reach it. Opening the menu shows the source view, and closing it hides that view
 * again.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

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
import com.elnoren.mobile.shuxiangjinghu.group.ReplyAuth;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.fanzhou.util.DensityUtil;

import java.util.List;

public class TopicReplyAdapter extends com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyAdapter {

    private UserAuth userAuth;
    private ReplyAuth replyAuth;
    private TopicReplyAdapter.OnReplyActionListener listener;

    public TopicReplyAdapter.OnReplyActionListener getListener() {
        return listener;
    }

    public void setListener(TopicReplyAdapter.OnReplyActionListener listener) {
        this.listener = listener;
    }

    /** The reply listener, kept here too so that the menu's report and edit items can reach it. */
    ReplyListener replyListener;

    @Override
    public void setReplyItemListener(ReplyListener listener) {
        // The parent call comes first so the parent still gets the listener; the same listener is
        // then kept here for EditReplyClickListener and ReportReplyClickListener.
        super.setReplyItemListener(listener);
        this.replyListener = listener;
    }

    public interface OnReplyActionListener {
        void onDeleteReply(TopicReply topicReply);
    }

    /**
     * userAuth is not passed up to the parent. showReplyMenu reads reply rights and operation
     * rights from it each time the menu opens.
     */
    public TopicReplyAdapter(Context context, List<TopicReply> list, OperationAuth opAuth, UserAuth userAuth, ContactManager cMgr, LiveManager lMgr) {
        super(context, list, opAuth, cMgr, lMgr);
        this.userAuth = userAuth;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bindTopFlag(com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyAdapter.ReplyViewHolder vh, TopicReply reply) {
        // The flag shows only when top is exactly 1. Every other value hides it, which also clears
        // the flag on recycled rows.
        vh.topView.setVisibility(reply.getTop() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void showReplyMenu(TopicReply reply, TopicReply prev, View targetView, TextView contentView, View sourceView) {
        View popupView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llButtons = (LinearLayout) popupView.findViewById(R.id.llItems);
        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touch, a tap outside closes the popup and triggers PopupDismissListener.
        PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupDismissListener(this,sourceView));
        // The layout's own btn is the Copy item, so Copy is always present and always first.
        Button btn = (Button) popupView.findViewById(R.id.btn);
        btn.setText("复制");
        btn.setOnClickListener(new CopyReplyClickListener(this, pw, contentView));
        // With a userAuth present, both rights objects are reloaded each time the menu opens and
        // the inherited operationAuth is overwritten. Without a userAuth, operationAuth keeps its
        // earlier value and replyAuth keeps whatever it last held, which is null if it was never
        // set.
        if (userAuth != null) {
            replyAuth = userAuth.getReplyAuth();
            operationAuth = userAuth.getOperationAuth();
        }
        boolean showDeleteControl = true;
        // The creator id is turned into a string and compared with the current user's id, and the
        // creator always gets Delete. Other users get Delete when either rights object has delete
        // equal to 1. For example, operation delete 0 with reply delete 1 still shows Delete.
        if (!(reply.getCreater_id() + "").equals(currentUser.getId())) {
            showDeleteControl = (operationAuth != null && operationAuth.getDelete() == 1)
                    || (replyAuth != null && replyAuth.getDelete() == 1);
        }

        boolean showModifyControl = true;
        if (!(reply.getCreater_id() + "").equals(currentUser.getId())) {
            // For anyone other than the creator, Edit depends only on operationAuth having update
            // equal to 1; replyAuth plays no part here.
            showModifyControl = (operationAuth != null && operationAuth.getUpdate() == 1);
        }

        //编辑
        if (showModifyControl) {
            View item = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button btn1 = (Button) item.findViewById(R.id.btn1);
            llButtons.addView(item);
            btn1.setText("编辑");
            // The arguments go in as prev, then reply, so the listener's reply field holds prev
            // and its parentReply field holds this reply. onEditReply therefore receives this
            // reply and the id of prev, or -1 when prev is null.
            btn1.setOnClickListener(new EditReplyClickListener(this,pw,prev,reply));
        }

        //删除
        if (showDeleteControl) {
            View item = inflater.inflate(R.layout.pw_toolbar_item, null);
            Button btn1 = (Button) item.findViewById(R.id.btn1);
            llButtons.addView(item);
            btn1.setText("删除");
            btn1.setOnClickListener(new DeleteReplyClickListener(this,pw,reply));
        }

        //举报
        View item = inflater.inflate(R.layout.pw_toolbar_item, null);
        Button btn1 = (Button) item.findViewById(R.id.btn1);
        btn1.setText(context.getString(R.string.topic_Report));
        btn1.setOnClickListener(new ReportReplyClickListener(this,pw,reply));
        llButtons.addView(item);

        // Measured with UNSPECIFIED specs before the popup is shown, which gives its natural size
        // for the offsets below.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        // The x offset centres the popup across the screen width and then shifts it 42dp left; the
        // y offset moves it up by the anchor height plus the popup height, so it sits above
        // targetView. For example, a 1080px screen, a 400px popup and 42dp equal to 126px give x =
        // 340 - 126 = 214.
        pw.showAsDropDown(targetView, (DensityUtil.getScreenWidth(context) - popupWidth) / 2 - DensityUtil.dp2px(context, 42), -targetView.getHeight() - popupHeight);
        PopupManager.getInstance().register(pw);
        // The source view becomes visible only after the popup is shown; PopupDismissListener sets
        // it back to GONE when the popup closes.
        sourceView.setVisibility(View.VISIBLE);
    }
}
