package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import com.fanzhou.task.TaskCallback2;

/**
 * Ends a channel subscription started from the market list: the answer is the number of channels
 * subscribed; when none was, the channel goes back to "not added". The list is redrawn either way.
 */
class SubscribeMarketBaseActivity extends TaskCallback2 {

    final FolderSelectedListener listener;
    final long folderId;

    SubscribeMarketBaseActivity(FolderSelectedListener listener, long folderId) {
        this.listener = listener;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        int count = result instanceof Integer ? (Integer) result : 0;
        if (count <= 0) {
            listener.channel.setAddState(0);
        }
        listener.adapter.getOuterAdapter().notifyDataSetChanged();
    }
}
