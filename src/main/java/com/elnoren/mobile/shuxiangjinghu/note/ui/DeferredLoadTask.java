package com.elnoren.mobile.shuxiangjinghu.note.ui;

class DeferredLoadTask implements Runnable {
    final DynamicListFragment.DynamicListLoaderCallbacks callbacks;

    DeferredLoadTask(DynamicListFragment.DynamicListLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Starts loading only while the list is neither refreshing nor already loading
    @Override
    public void run() {
        if (!this.callbacks.this$0.listView.isRefreshing()) {
            if (!this.callbacks.this$0.listView.isLoadingMore()) {
                // Checking both states first keeps a second request from starting while one is in
                // flight.
                this.callbacks.this$0.listView.loadMore();
            }
        }
    }
}
