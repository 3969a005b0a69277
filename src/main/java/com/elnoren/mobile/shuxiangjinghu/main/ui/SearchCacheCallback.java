package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * Resources loaded for the search. On the main thread the fragment keeps them in {@link #cache()}
 * and runs the search again with {@link #searchAgain()}; an empty result only ends the search, so a
 * search with nothing cached does not start the loader again.
 */
abstract class SearchCacheCallback implements MineSearchFragment.ResultCallback<Resource> {
    final MineSearchFragment fragment;

    SearchCacheCallback(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    /** The fragment's list that keeps these resources. */
    abstract List<Resource> cache();

    /** Runs the fragment's search of these resources for its keyword. */
    abstract void searchAgain();

    @Override
    public void onResult(final List<Resource> list) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                List<Resource> cache = cache();
                cache.clear();
                if (list != null) {
                    cache.addAll(list);
                }
                if (!cache.isEmpty()) {
                    searchAgain();
                }
            }
        });
    }
}
