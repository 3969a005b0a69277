package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatRecordItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * The rows of a chat: one ChatRecordItemView (item_chat_record) per message, bound from the list
 * that the message manager fills. Messages sent by this user show myAvatarUrl, received ones
 * the sender's stored avatar (and, in a group chat, name).
 */
public class ChatAdapter extends BaseAdapter {

    final ChattingActivity activity;
    final List<ChatItemInfo> items;
    final LayoutInflater inflater;
    String myAvatarUrl;

    public ChatAdapter(ChattingActivity activity, List<ChatItemInfo> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setMyAvatarUrl(String url) {
        myAvatarUrl = url;
        notifyDataSetChanged();
    }

    public String getMyAvatarUrl() {
        return myAvatarUrl;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChatItemInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatRecordItemView itemView;
        if (convertView instanceof ChatRecordItemView) {
            itemView = (ChatRecordItemView) convertView;
        } else {
            itemView = (ChatRecordItemView) inflater.inflate(R.layout.item_chat_record, parent, false);
        }
        ChatItemInfo item = items.get(position);
        boolean contentHidden = itemView.bind(item);
        EMMessage message = item.message;
        if (!contentHidden && message != null) {
            if (message.direct == EMMessage.Direct.SEND) {
                itemView.setPicUrl(myAvatarUrl);
            } else {
                ContactPersonInfo sender = activity.getContact(message.getFrom());
                itemView.setPicUrl(sender != null ? sender.getPic() : null);
                if (activity.isGroupChat()) {
                    itemView.setUserName(sender != null ? sender.getShowName() : message.getFrom());
                }
            }
        }
        return itemView;
    }
}
