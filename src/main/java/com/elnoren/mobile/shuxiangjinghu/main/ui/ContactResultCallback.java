package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.List;

/**
 * The groups that GroupListLoader loaded. The fragment keeps them and runs the search again on the main thread; an empty result only
 * ends the search, so a search with nothing cached does not start the loader again.
 */
class ContactResultCallback implements MineSearchFragment.ResultCallback<Group> {
    final MineSearchFragment fragment;

    ContactResultCallback(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public void onResult(final List<Group> list) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.shelfGroups.clear();
                if (list != null) {
                    fragment.shelfGroups.addAll(list);
                }
                if (!fragment.shelfGroups.isEmpty()) {
                    fragment.searchGroups(fragment.keyword);
                }
            }
        });
    }
}
