package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;

class FolderMoveListener implements FolderMoveDialog.OnFolderSelectedListener {
    final ResourceHomeFragment fragment;

    FolderMoveListener(ResourceHomeFragment resourceHomeFragment) {
        this.fragment = resourceHomeFragment;
    }

    /**
     * The resource argument is ignored; selectedResource is moved. A target of -1 or its current
     * folder does nothing.
     */
    @Override
    public void onSelectedFolderId(long j, Resource resource) {
        if (j != -1 && j != this.fragment.selectedResource.getCfid()) {
            this.fragment.selectedResource.setCfid(j);
            // The resource is removed from the first list holding it, checked in the order
            // folders, topList, normalList.
            if (this.fragment.folders.contains(this.fragment.selectedResource)) {
                this.fragment.folders.remove(this.fragment.selectedResource);
            } else if (this.fragment.topList.contains(this.fragment.selectedResource)) {
                this.fragment.topList.remove(this.fragment.selectedResource);
            } else if (this.fragment.normalList.contains(this.fragment.selectedResource)) {
                this.fragment.normalList.remove(this.fragment.selectedResource);
            } else if (!this.fragment.containsSelected(this.fragment.folders) && !this.fragment.containsSelected(this.fragment.normalList) && this.fragment.containsSelected(this.fragment.normalList)) {
            }
            this.fragment.updateList(true);
            // The local row gets the new folder and the max order before the move request is sent.
            // The request result is not waited for.
            this.fragment.selectedResource.setOrder(ResourceDao2.getInstance(this.fragment.activity).getMaxOrder());
            ResourceDao2.getInstance(this.fragment.activity).update(this.fragment.selectedResource);
            ResultStatusTask resultStatusTask = new ResultStatusTask();
            resultStatusTask.setUseCache(true);
            resultStatusTask.execute(new String[]{ApiUrls.buildMoveUrl(this.fragment.activity, j, this.fragment.selectedResource.getKey(), this.fragment.selectedResource.getCataid())});
        }
    }
}
