/*
 * Handles the result of checking whether a resource is already collected before collecting it from
 * ForwardActivity. If the check reports describeOk, a warning toast says it already exists.
 * Otherwise a folder selector opens, and FolderSelectedListener completes the collect into the
 * chosen folder.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.fanzhou.util.ToastUtils;

class ResourceCollectCallback implements FolderRefreshManager.DescribeCallback {
    final ForwardActivity activity;
    final Resource resource;

    ResourceCollectCallback(ForwardActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onDescribed(String status, String message, boolean describeOk) {
        // If the activity is already finishing when the result arrives, no toast is shown and no
        // selector opens.
        if (activity.isFinishing()) {
            return;
        }

        if (describeOk) {
            ToastUtils.showWarning(activity, activity.getString(R.string.bookCollections_collectionalreadyexit));
        } else {
            ResourceSelector selector = new ResourceSelector(activity, 1);
            selector.setFolderSelectListener(new FolderSelectedListener(this));
            selector.show();
        }
    }
}
