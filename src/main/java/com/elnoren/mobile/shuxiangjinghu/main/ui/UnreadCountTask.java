package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.chat.b.CountHolder;
import com.elnoren.mobile.shuxiangjinghu.main.event.UnreadCountEvent;

import org.greenrobot.eventbus.EventBus;

class UnreadCountTask extends AsyncTask<Void, Void, Integer[]> {
    final MainTabActivity activity;
    final CountHolder chatCounter;

    UnreadCountTask(MainTabActivity activityRef, CountHolder holder) {
        this.activity = activityRef;
        this.chatCounter = holder;
    }

    @Override
    protected Integer[] doInBackground(Void... voids) {
        return this.loadCounts(voids);
    }

    @Override
    protected void onPostExecute(Integer[] integers) {
        this.showCounts(integers);
    }

    protected Integer[] loadCounts(Void... voids) {
        Integer[] result = new Integer[]{this.chatCounter.getCount(), 0};
        return result;
    }

    protected void showCounts(Integer[] counts) {
        this.activity.messageTabView.setNumText(activity.formatUnreadCount(counts[0]));
        EventBus.getDefault().postSticky(new UnreadCountEvent(counts[0], counts[1]));
    }
}
