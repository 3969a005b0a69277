package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.task.TaskCallbackAdapter;

/** Told that a folder was deleted: the swiped row closes and the list is refreshed. */
class FolderActionCallback extends TaskCallbackAdapter {

    final ConversationListFragment fragment;

    FolderActionCallback(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (fragment.isAdded()) {
            fragment.listView.closeOpenedItems();
            fragment.refreshList();
        }
    }
}
