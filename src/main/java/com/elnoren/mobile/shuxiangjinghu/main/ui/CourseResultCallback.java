package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * The course resources that ResourceListController loaded. The fragment keeps them and runs the search again on the main thread; an empty result only
 * ends the search, so a search with nothing cached does not start the loader again.
 */
class CourseResultCallback implements MineSearchFragment.ResultCallback<Resource> {
    final MineSearchFragment fragment;

    CourseResultCallback(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public void onResult(final List<Resource> list) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.bookResources.clear();
                if (list != null) {
                    fragment.bookResources.addAll(list);
                }
                if (!fragment.bookResources.isEmpty()) {
                    fragment.searchCourses(fragment.keyword);
                }
            }
        });
    }
}
