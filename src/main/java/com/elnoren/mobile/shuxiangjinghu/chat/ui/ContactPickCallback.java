package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.task.TaskCallbackAdapter;

import java.util.List;

/** Told that the members' contacts were fetched: the members show again with their names. */
class ContactPickCallback extends TaskCallbackAdapter {

    final ConversationGroupDetailActivity activity;

    ContactPickCallback(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!activity.isFinishing() && result instanceof List && !((List) result).isEmpty()) {
            activity.loadGroupMembers(false);
        }
    }
}
