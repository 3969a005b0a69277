/*
 * Applies the loaded recent resources on the handler's thread, but only while the fragment is
 * still added. It replaces cachedResources. If the list is empty it shows the
 * no-searchable-content tip; otherwise it reruns the search when a keyword is set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import java.util.List;

class RecentResourcesUpdater implements Runnable {

    final LoadRecentResourcesTask loader;
    final List resources;

    RecentResourcesUpdater(LoadRecentResourcesTask task, List list) {
        this.loader = task;
        this.resources = list;
    }

    public void run() {
        if (this.loader.fragment.isAdded()) {
            this.loader.fragment.cachedResources.clear();
            this.loader.fragment.cachedResources.addAll(this.resources);
            if (this.loader.fragment.cachedResources.isEmpty()) {
                this.loader.fragment.tipView.setText("没有可以检索的内容");
                this.loader.fragment.tipView.setVisibility(View.VISIBLE);
            } else if (this.loader.fragment.keyword != null) {
                this.loader.fragment.search();
            }
        }
    }
}
