/*
 * Runnable that, when run, asks TopicListFragment to load more topics if the fragment decides it
 * is needed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

class DelayedReloadRunnable implements Runnable {
    final TopicListFragment fragment;

    DelayedReloadRunnable(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreIfNeeded();
    }
}
