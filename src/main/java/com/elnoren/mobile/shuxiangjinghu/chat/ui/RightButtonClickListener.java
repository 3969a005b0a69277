package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's right button. In the chat it opens the details of the group chat (or of the
 * single chat), whose result is handled as REQUEST_GROUP_SETTING. In the conversation picker it
 * confirms the selection made so far.
 */
class RightButtonClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final ConversationSelectFragment fragment;

    RightButtonClickListener(ChattingActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    RightButtonClickListener(ConversationSelectFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            // "批量" switches single choice to multiple choice; "确定（n）" confirms the selection.
            if (!fragment.choiceMode) {
                fragment.choiceMode = true;
                fragment.refreshChoiceState();
            } else {
                fragment.confirmSelection();
            }
            return;
        }
        activity.chatFooter.hideKeyboard();
        Intent intent;
        if (activity.isGroupChat) {
            intent = new Intent(activity, ConversationGroupDetailActivity.class);
            intent.putExtra("imGroupName", activity.chatId);
        } else {
            intent = new Intent(activity, ConversationPersonDetailActivity.class);
            intent.putExtra("personInfo", activity.personInfo);
        }
        activity.startActivityForResult(intent, ChattingActivity.REQUEST_GROUP_SETTING);
    }
}
