/*
 * Callbacks for moving a resource between folders, built in one of two ways. Built with the home
 * fragment, it handles the chosen target folder: it changes the selected resource's folder
 * locally, takes it out of the list that showed it, stores it and sends a move request. Built with
 * a FolderMoveDialog, it answers that dialog's folder list, forwarding clicks, drill-down and
 * per-item checks to the dialog. Each constructor sets only one of fragment and host, and each
 * path reads only its own field.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;

class FolderMoveListener implements FolderMoveDialog.OnFolderSelectedListener, FolderListAdapter.FolderActionListener {
    final ResourceHomeFragment fragment;
    final FolderMoveDialog host;

    FolderMoveListener(ResourceHomeFragment resourceHomeFragment) {
        this.fragment = resourceHomeFragment;
        this.host = null;
    }

    FolderMoveListener(FolderMoveDialog host) {
        this.fragment = null;
        this.host = host;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource resource) {
        // A folder id of -1, or the resource's current folder id, means no move, so nothing is
        // changed, stored or sent.
        if (folderId != -1 && folderId != this.fragment.selectedResource.getCfid()) {
            this.fragment.selectedResource.setCfid(folderId);
            // The lists are checked in the order folders, topList, normalList, and the resource is
            // removed only from the first list that holds it before the list is redrawn.
            if (this.fragment.folders.contains(this.fragment.selectedResource)) {
                this.fragment.folders.remove(this.fragment.selectedResource);
            } else if (this.fragment.topList.contains(this.fragment.selectedResource)) {
                this.fragment.topList.remove(this.fragment.selectedResource);
            } else if (this.fragment.normalList.contains(this.fragment.selectedResource)) {
                this.fragment.normalList.remove(this.fragment.selectedResource);
            } else if (!this.fragment.containsSelected(this.fragment.folders) && !this.fragment.containsSelected(this.fragment.normalList) && this.fragment.containsSelected(this.fragment.normalList)) {
            }
            this.fragment.updateList(true);
            // The local row gets the new folder and the order one past the max before the move
            // request is sent. The request result is not waited for.
            this.fragment.selectedResource.setOrder(ResourceDao2.getInstance(this.fragment.activity).getMaxOrder() + 1);
            ResourceDao2.getInstance(this.fragment.activity).update(this.fragment.selectedResource);
            ResultStatusTask resultStatusTask = new ResultStatusTask();
            resultStatusTask.setUseCache(true);
            // The request URL carries the target folder id and the resource's key and cataid.
            resultStatusTask.execute(new String[]{ApiUrls.buildMoveUrl(this.fragment.activity, folderId, this.fragment.selectedResource.getKey(), this.fragment.selectedResource.getCataid())});
        }
    }

    @Override
    public void onItemClicked(int position, Object item) {
        // Repeated fast taps are dropped so one selection is not handled twice. The dialog closes
        // after a pick only when asFolders is set.
        if (!ClickUtils.isFastClick()) {
            host.onItemSelected(position);
            if( host.asFolders ) {
                host.dismiss();
            }
        }
    }

    @Override
    public boolean hasSubFolder(Resource res) {
        return host.isAlreadyInTarget(res);
    }

    @Override
    public long getCurrentFolderId() {
        return host.currentFolderId;
    }

    @Override
    public void onNextClicked(Resource rootFolder) {
        if (!ClickUtils.isFastClick()) {
            FolderInfo info = ResourceUtils.toFolderInfo(rootFolder);
            host.enterFolder(info);
        }
    }

    @Override
    public boolean isItemDisabled(Resource item) {
        // An item is disabled exactly when the dialog reports that the resource cannot be moved
        // into it.
        return !host.canMoveInto(item);
    }
}
