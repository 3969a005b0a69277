/*
 * Handles the same already-collected check as the collect callback. When the check is negative, it
 * calls activity.copyResource with the source and target resources instead of opening a folder
 * selector.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.ToastUtils;

class ResourceCopyCallback implements FolderRefreshManager.DescribeCallback {
    final ForwardActivity activity;
    final Resource sourceResource;
    final Resource targetResource;

    ResourceCopyCallback(ForwardActivity activity, Resource sourceResource, Resource targetResource) {
        this.activity = activity;
        this.sourceResource = sourceResource;
        this.targetResource = targetResource;
    }

    @Override
    public void onDescribed(String status, String message, boolean describeOk) {
        // Once the activity is finishing, neither the toast nor the copy happens.
        if (activity.isFinishing()) {
            return;
        }

        if (describeOk) {
            // A true describeOk stops the copy and only warns that the item is already collected.
            ToastUtils.showWarning(activity, activity.getString(R.string.bookCollections_collectionalreadyexit));
        } else {
            activity.copyResource(sourceResource, targetResource);
        }
    }
}
