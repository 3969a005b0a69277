/*
 * Opens the chat search screen from ForwardActivity and hands it the activity's current
 * attachments, so that the chat chosen there can receive them.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.SelectChatSearchActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;

import java.util.ArrayList;

class ChatSearchClickListener implements View.OnClickListener {
    final ForwardActivity activity;

    ChatSearchClickListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens chat search in single-choice mode with nothing preselected. The result comes back
        // with request code REQUEST_CHAT.
        Intent intent = new Intent(activity, SelectChatSearchActivity.class);
        Bundle bundle = new Bundle();
        // Both source extras carry the same source type constant.
        bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_6);
        bundle.putInt(ExtraKeys.EXTRA_FROM2, ExtraKeys.SOURCE_TYPE_6);
        ArrayList list = new ArrayList<>();
        // Copies the attachments into a new ArrayList because putParcelableArrayList takes an
        // ArrayList. activity.forwardContent must already be set when the click happens.
        list.addAll(activity.forwardContent.getAttachmentList());
        bundle.putParcelableArrayList("attachmentList", list);
        bundle.putBoolean("choiceModel", false);
        bundle.putInt("selCount", 0);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, ForwardActivity.REQUEST_CHAT);
    }
}
