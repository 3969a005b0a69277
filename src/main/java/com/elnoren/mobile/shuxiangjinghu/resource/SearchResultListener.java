/*
 * Receives ResourceManager load events for a ResourceSearchFragment and updates the fragment's
 * fields directly. It shows the wait view when a load starts. When courses arrive it replaces
 * searchResults, shows a tip if none came back, or reruns the search when a keyword is set. Both
 * callbacks return without effect once the fragment is detached.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import java.util.List;

class SearchResultListener implements ResourceManager.LoadListener {
    final ResourceSearchFragment fragment;

    SearchResultListener(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        if (!this.fragment.isFragmentInvalid()) {
            this.fragment.waitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        if (!this.fragment.isFragmentInvalid()) {
            this.fragment.waitView.setVisibility(View.GONE);
            this.fragment.searchResults.clear();
            this.fragment.searchResults.addAll(resources);
            this.fragment.adapter.notifyDataSetChanged();
            if (this.fragment.searchResults.isEmpty()) {
                this.fragment.tipView.setVisibility(View.VISIBLE);
                this.fragment.tipView.setText("没有可以检索的课程");
            } else if (this.fragment.keyword != null) {
                this.fragment.refreshSearch();
            }
        }
    }
}
