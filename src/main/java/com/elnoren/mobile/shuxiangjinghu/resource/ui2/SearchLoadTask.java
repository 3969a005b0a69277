/*
 * Task callback that fills the fragment's cachedResources from a loaded list. A null result leaves
 * the cache unchanged, and an empty list shows the no-content tip. Otherwise, when a keyword is
 * already set, it starts a search.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.fanzhou.task.TaskCallback2;

import java.util.List;

class SearchLoadTask extends TaskCallback2 {

    final ResourceListFragment fragment;

    SearchLoadTask(ResourceListFragment resourceListFragment) {
        this.fragment = resourceListFragment;
    }

    public void onPostExecute(Object result) {
        if (result != null) {
            this.fragment.cachedResources.clear();
            this.fragment.cachedResources.addAll((List) result);
            if (this.fragment.cachedResources.isEmpty()) {
                this.fragment.tipView.setText("没有可以检索的内容");
                this.fragment.tipView.setVisibility(View.VISIBLE);
            } else if (this.fragment.keyword != null) {
                this.fragment.search();
            }
        }
    }
}
