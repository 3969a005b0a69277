/*
 * Applies a finished resource load to the fragment. On success with a non-empty list it copies the
 * manager's resources, refilters the displayed list, and refreshes the adapter and folder cache.
 * It then checks cataids. On failure it shows the server's error message, and either way it hides
 * the loading view and re-enables the action button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ToastUtils;

class ResourceListResultHandler implements ResourceFolderManager.ResourceListCallback {
    final ResourceFragment fragment;

    ResourceListResultHandler(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(TMsgList<Resource> msgList) {
        // A detached fragment is left untouched, including its loading view.
        if (fragment.isAdded()) {
            // Success with an empty list changes no data but still hides the loading view below.
            if (msgList.getResult() == 1) {
                if (msgList.getMsg() != null && !msgList.getMsg().isEmpty()) {
                    fragment.resources.clear();
                    // Copies from the manager, whose list FolderLoadTask has just replaced, rather
                    // than from msgList.
                    fragment.resources.addAll(fragment.folderManager.getResources());
                    fragment.displayResources.clear();
                    fragment.displayResources.addAll(fragment.filterResources(new long[]{-1L, 0L}));
                    fragment.adapter.notifyDataSetChanged();

                    if (fragment.folderCache != null) {
                        fragment.folderCache.refresh();
                    }
                    fragment.checkResourceCataid(fragment.resources);
                }
            } else {
                ToastUtils.showToast(fragment.context, msgList.getErrorMsg());
            }

            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.actionButton != null && fragment.actionButton.getVisibility() == View.VISIBLE) {
                fragment.actionButton.setClickable(true);
            }
        }
    }
}
