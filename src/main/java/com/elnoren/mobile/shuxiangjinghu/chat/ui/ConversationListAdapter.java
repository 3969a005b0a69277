/*
 * Reuses the row built by ConversationAdapter and only relabels its swipe delete action, based on
 * whether the group belongs to the current user.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

import java.util.List;

public class ConversationListAdapter extends ConversationAdapter {

    public ConversationListAdapter(Context context, List<ConversationInfo> conversations) {
        super(context, conversations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The row's tag must already be a ConversationViewHolder set by the superclass's getView,
        // or the cast fails.
        ConversationViewHolder holder = (ConversationViewHolder) v.getTag();
        ConversationInfo info = (ConversationInfo) getItem(position);
        // Groups the user owns get the disband label; other groups get the leave label, matching
        // the two prompts in GroupChatListFragment.onDelete.
        if (info.isMyGroup()) {
            holder.deleteText.setText("解散");
        } else {
            holder.deleteText.setText("退出");
        }
        holder.updateSwipeMargins(0, false, true);
        return v;
    }
}
