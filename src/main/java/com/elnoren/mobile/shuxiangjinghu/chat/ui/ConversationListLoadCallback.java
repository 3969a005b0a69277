package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.task.TaskCallbackAdapter;

/**
 * Told that the conversations were loaded again for the next page: the list is rebuilt and the
 * load footer ends, as every conversation is loaded at once.
 */
class ConversationListLoadCallback extends TaskCallbackAdapter {

    final ConversationListFragment fragment;

    ConversationListLoadCallback(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.listView.setHasMoreData(false);
        fragment.refreshList();
    }
}
