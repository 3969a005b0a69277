/*
 * Runnable that asks the fragment's list view to load its next page.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

class DelayedLoadRunnable implements Runnable {

    final GroupDynamicFragment.DynamicListLoaderCallbacks helper;

    DelayedLoadRunnable(GroupDynamicFragment.DynamicListLoaderCallbacks helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // The request is skipped while a refresh or a load is running, so two page requests never
        // overlap.
        if (!helper.fragment.listView.isRefreshing() && !helper.fragment.listView.isLoading()) {
            helper.fragment.listView.loadNextPage();
        }
    }
}
