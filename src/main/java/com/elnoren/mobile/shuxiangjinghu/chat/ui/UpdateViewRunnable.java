/*
 * Runs on the fragment's handler thread after a background search: it hides the loading view,
 * replaces the fragment's conversation and chat-record lists with the task's results, and rebuilds
 * the displayed list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class UpdateViewRunnable implements Runnable {
    final SearchDataRunnable loadTask;

    UpdateViewRunnable(SearchDataRunnable searchDataRunnable) {
        this.loadTask = searchDataRunnable;
    }

    @Override
    public void run() {
        loadTask.fragment.loadingView.setVisibility(View.GONE);
        loadTask.fragment.recentConversations.clear();
        loadTask.fragment.recentConversations.addAll(loadTask.chatResults);
        loadTask.fragment.chatRecords.clear();
        loadTask.fragment.chatRecords.addAll(loadTask.recordResults);
        loadTask.fragment.buildResultList();
    }
}
