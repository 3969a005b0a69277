package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * The shelf resources that ResourceSearchHelper loaded. The fragment keeps them and runs the search again on the main thread; an empty result only
 * ends the search, so a search with nothing cached does not start the loader again.
 */
class GroupResultCallback extends SearchCacheCallback {

    GroupResultCallback(MineSearchFragment fragmentRef) {
        super(fragmentRef);
    }

    @Override
    List<Resource> cache() {
        return fragment.shelfResources;
    }

    @Override
    void searchAgain() {
        fragment.searchShelfResources(fragment.keyword);
    }
}
