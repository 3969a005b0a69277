package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.List;

/**
 * Loads the delivered courses into searchResults and reruns the search. Every callback is ignored
 * once the fragment is invalid.
 */
class SearchResultListener implements ResourceManager.LoadListener {
    final ResourceSearchFragment fragment;

    SearchResultListener(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        if (!this.fragment.isFragmentInvalid()) {
            // 0 is View.VISIBLE.
            this.fragment.waitView.setVisibility(0);
        }
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        if (!this.fragment.isFragmentInvalid()) {
            this.fragment.waitView.setVisibility(8);
            this.fragment.searchResults.clear();
            this.fragment.searchResults.addAll(resources);
            this.fragment.adapter.notifyDataSetChanged();
            // An empty load shows the no-courses tip instead of searching.
            if (this.fragment.searchResults.isEmpty()) {
                this.fragment.tipView.setVisibility(0);
                this.fragment.tipView.setText("没有可以检索的课程");
            } else if (this.fragment.keyword != null) {
                this.fragment.refreshSearch();
            }
        }
    }
}
