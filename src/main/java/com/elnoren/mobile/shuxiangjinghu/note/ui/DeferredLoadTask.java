package com.elnoren.mobile.shuxiangjinghu.note.ui;

class DeferredLoadTask implements Runnable {
    final DynamicListFragment.DynamicListLoaderCallbacks callbacks;

    DeferredLoadTask(DynamicListFragment.DynamicListLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    // Starts loading only while the list is neither refreshing nor already loading
    @Override
    public void run() {
        if (!this.callbacks.fragment.listView.isRefreshing()) {
            if (!this.callbacks.fragment.listView.isLoadingMore()) {
                // Checking both states first keeps a second request from starting while one is in
                // flight.
                this.callbacks.fragment.listView.loadNextPage();
            }
        }
    }
}
