/*
 * Fills the search loader's Result when DataLoader calls onLoadingInBackground. It queries the
 * saved histories for the activity's searchType and stores them with status 1.
 * SearchLoaderCallbacks.handleResult then appends them to the activity's history list.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import com.elnoren.mobile.shuxiangjinghu.search.SearchHistory;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.List;

class SearchLoadingListener implements DataLoader.OnLoadingListener{

    final BaseSearchActivity.SearchLoaderCallbacks callbacks;

    SearchLoadingListener(BaseSearchActivity.SearchLoaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingInBackground(DataLoader loader, Result result) {
        List<SearchHistory> histories =
                callbacks.activity.historyManager
                        .queryByType(callbacks.activity.searchType);
        // An empty list keeps handleResult's addAll from receiving null.
        if (histories == null) {
            histories = new ArrayList<>();
        }
        result.setData(histories);
        result.setStatus(1);
    }
}
