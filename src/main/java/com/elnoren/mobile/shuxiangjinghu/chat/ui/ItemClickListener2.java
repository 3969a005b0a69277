/*
 * Handles taps on message-list rows: items with a non-blank target URL and type 1 open through
 * LinkOpener, type 2 open in WebAppViewerActivity. After opening, an unread item is marked read in
 * memory and the species unread count is decremented.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.chat.MessageItem;
import com.elnoren.mobile.shuxiangjinghu.support.LinkOpener;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.StringUtils;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

    final MessageListFragment fragment;

    ItemClickListener2(MessageListFragment messageListFragment) {
        fragment = messageListFragment;
    }

    @Override
    // adapterview选中监听
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageItem messageItem = (MessageItem) parent.getItemAtPosition(position);
        // Any other type, or a blank URL, leaves the tap with no effect, and the item's read state
        // is not touched.
        if ((messageItem.getDesType() == 1 || messageItem.getDesType() == 2)
                && !StringUtils.isBlank(messageItem.getDesUrl())) {
            if (messageItem.getDesType() == 1) {
                LinkOpener.open(fragment.activity, messageItem.getTitle(), messageItem.getDesUrl());
            } else if (messageItem.getDesType() == 2) {
                // Type 2 items go into the in-app web viewer, which reads its settings from the
                // "webViewerParams" extra.
                WebViewerParams params = new WebViewerParams();
                params.setUrl(messageItem.getDesUrl());
                params.setUseClientTool(3);
                params.setCanPull(true);
                Intent intent = new Intent(fragment.activity, WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", params);
                fragment.activity.startActivity(intent);
            }
            // Only an item that was still unread decrements the count, so a second tap on the same
            // item does not lower it again.
            if (messageItem.getIsRead() == 0) {//如果消息未读，设为已读并更新未读数
                messageItem.setIsRead(1);
                fragment.messageSpeciesManager.decrementUnreadById(fragment.messageSpeciesId);
            }
        }
    }
}
