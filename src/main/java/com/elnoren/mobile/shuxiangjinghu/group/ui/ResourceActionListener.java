/*
 * Implements the adapter's per-item operations for GroupResourceActivity. Collecting opens a
 * ResourceSelector, and FolderSelectSaveCallback handles the folder chosen there. Removing shows a
 * confirm dialog whose positive button runs RemoveCollectionConfirmListener. onMore does nothing
 * and onLongClick returns false.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.util.StringUtils;

/**
 * Handles user actions on resource items within the group resource view.
 */
class ResourceActionListener implements GroupResourceAdapter.ResourceOperationListener {

    final GroupResourceActivity activity;

    ResourceActionListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollect(Resource resource) {
        ResourceSelector selector = new ResourceSelector(activity);
        // The selector reports the chosen folder to a callback bound to this resource.
        selector.setOnFolderSelectedListener(new FolderSelectSaveCallback(this, resource));
        selector.show();
    }

    @Override
    public void onRemove(Resource resource) {
        boolean isDelete = false;
        ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        // The delete wording, and isDelete set to true, apply only when cataid is "100000001" and
        // the owner id read from the content equals the current user's id. Every other case,
        // including a null owner id, gets the remove wording.
        if (StringUtils.isEqual(resource.getCataid(), "100000001")) {
            String userID = ResourceUtils.getOwnerId(resource.getContent());
            if (userID != null && userID.equals(FanyaUserHelper.getUserId(activity))) {
                isDelete = true;
                confirmDialog.setMessage(activity.getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
            } else {
                isDelete = false;
                confirmDialog.setMessage(activity.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
            }
        } else {
            isDelete = false;
            confirmDialog.setMessage(activity.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
        }
        confirmDialog.setNegativeButton(activity.getString(R.string.something_xuexitong_cancle), new DismissDialogListener(this, confirmDialog));
        // Downstream, isDelete only picks the success toast; the stored entry is removed the same
        // way in both cases.
        confirmDialog.setPositiveButton(activity.getString(R.string.something_xuexitong_ok), new RemoveCollectionConfirmListener(this, resource, isDelete));
        confirmDialog.show();
    }

    @Override
    public void onMore(Resource resource) {
    }

    @Override
    public boolean onLongClick(Resource resource) {
        return false;
    }

}
