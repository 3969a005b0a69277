/*
 * Supplies MessageNotifier with a chat message's notification details: a title naming the sender
 * and an intent that opens the chat screen. Content, ticker and icon come back as null or 0. The
 * ContactManager lookup lets the title show a contact's display name instead of the raw chat user
 * name.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageNotifier;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.easemob.chat.EMMessage;

class ChatNotificationProvider implements MessageNotifier.NotificationInfoProvider {
    final ChatManager2 manager;
    final ContactManager contactManager;
    final Context context;

    ChatNotificationProvider(ChatManager2 manager, ContactManager contactManager, Context context) {
        this.manager = manager;
        this.contactManager = contactManager;
        this.context = context;
    }

    @Override
    public String getTitle(EMMessage message) {
        String chatUname = message.getUserName();
        ContactPersonInfo contact = contactManager.getContact(chatUname);
        // Example: user "u1" whose contact show name is "Reader" gives "Reader发来一条信息"; with no
        // contact it gives "u1发来一条信息".
        String chatname = contact != null ? contact.getShowName() : chatUname;
        StringBuilder sb = new StringBuilder();
        sb.append(chatname);
        sb.append("发来一条信息");

        return sb.toString();
    }

    @Override
    public String getContent(EMMessage message, int fromUsersNum, int messageNum) {
        return null;
    }

    @Override
    public String getTicker(EMMessage message) {
        return null;
    }

    @Override
    public int getIconRes(EMMessage message) {
        return 0;
    }

    @Override
    public Intent getIntent(EMMessage message) {//打开聊天界面
        Intent intent = new Intent("com.elnoren.chat.message");
        // setPackage limits the "com.elnoren.chat.message" action to this app. The message is
        // passed in the "emMessage" extra.
        intent.setPackage(context.getPackageName());
        intent.putExtra("emMessage", message);
        return intent;
    }
}
