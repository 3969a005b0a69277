/*
 * Task callback that replaces the fragment's recommendation groups with the loaded list. The same
 * list object is passed to both the presenter and the adapter before the redraw.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.task.TaskCallback2;

import java.util.ArrayList;

class RecommendLoadTask extends TaskCallback2 {
    final ResourceHomeFragment fragment;

    RecommendLoadTask(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // The flag is cleared before the null check, so it resets even when nothing loaded and the
        // old groups stay.
        fragment.recommendLoaded = false;
        if (result != null) {
            fragment.groups.clear();
            fragment.groups.addAll((ArrayList) result);
            fragment.resourcePresenter.setGroups(fragment.groups);
            fragment.resourceAdapter.setGroups(fragment.groups);
            fragment.resourceAdapter.notifyDataSetChanged();
        }
    }
}
