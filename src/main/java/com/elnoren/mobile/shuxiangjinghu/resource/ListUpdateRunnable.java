/*
 * Runs on the fragment's handler. It replaces the fragment's displayed resources with the filtered
 * list, refreshes the adapter, and shows the tip view only when nothing matched.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    final SearchRunnable parent;
    final List list;

    ListUpdateRunnable(SearchRunnable parent, List list) {
        this.parent = parent;
        this.list = list;
    }
    @Override
    public void run() {
        parent.fragment.resources.clear();
        parent.fragment.resources.addAll(list);
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.resources.isEmpty()) {
            parent.fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            parent.fragment.tipView.setVisibility(View.GONE);
        }
    }
}
