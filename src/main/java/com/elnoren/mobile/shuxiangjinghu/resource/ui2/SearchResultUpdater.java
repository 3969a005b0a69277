/*
 * Publishes a finished filter pass on the handler's thread. It copies the matches into the
 * fragment's results, refreshes the adapter, and shows the tip only when nothing matched. It then
 * clears loading and, if the fragment's keyword no longer equals the one this pass used, starts
 * another search so the shown list catches up with what was typed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.fanzhou.util.StringUtils;

import java.util.List;

class SearchResultUpdater implements Runnable {

    final PraiseUserAdapter filter;
    final List results;
    final String keyword;

    SearchResultUpdater(PraiseUserAdapter filter, List results, String keyword) {
        this.filter = filter;
        this.results = results;
        this.keyword = keyword;
    }

    public void run() {
        this.filter.fragment.results.clear();
        this.filter.fragment.results.addAll(this.results);
        this.filter.fragment.adapter.notifyDataSetChanged();
        if (this.filter.fragment.results.isEmpty()) {
            this.filter.fragment.tipView.setVisibility(View.VISIBLE);
        } else {
            this.filter.fragment.tipView.setVisibility(View.GONE);
        }
        this.filter.fragment.loading = false;
        if (!StringUtils.equals(this.keyword, this.filter.fragment.keyword)) {
            this.filter.fragment.search();
        }
    }
}
