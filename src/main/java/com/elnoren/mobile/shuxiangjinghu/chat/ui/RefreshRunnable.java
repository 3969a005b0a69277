package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/** Asks the conversation list to refresh (posted from the event thread). */
class RefreshRunnable implements Runnable {

    final ConversationListFragment fragment;

    RefreshRunnable(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.refreshList();
        }
    }
}
