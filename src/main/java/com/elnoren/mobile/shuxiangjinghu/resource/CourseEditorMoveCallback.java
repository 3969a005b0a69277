/*
 * Handles a ResourceManager move request for CourseListEditorActivity toward the target resource
 * given to the constructor; with status 1 onFinish updates the cache and notifies listeners in one
 * of two ways chosen by editMode and then closes the editor, otherwise it restores the controls
 * and shows the message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class CourseEditorMoveCallback implements ResourceManager.RequestCallback {
    final CourseListEditorActivity activity;
    /**
     * Target of the move; onFinish uses this field, not its own resource argument, which shadows
     * it.
     */
    final Resource resource;

    CourseEditorMoveCallback(CourseListEditorActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onStart(Resource resource) {
        activity.saveButton.setEnabled(false);
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(Resource resource, Result result) {
        if (activity.isFinishing()) {
            return;
        }
        if (result.getStatus() == 1) {
            // editMode 0 moves the whole selection; any other value moves only the first selected
            // resource, so at least one must be selected.
            if (activity.editMode == 0) {
                List<Resource> movedList = new ArrayList<>();
                movedList.addAll(activity.selectedResources);
                activity.selectedResources.clear();
                activity.resourceCache.clearFolder(activity.folder.getId());
                ResourceManager.getInstance().notifySubResourcesChanged(this.resource, movedList);
                ResourceManager.getInstance().refreshChannels(activity);
            } else {
                Resource r = activity.selectedResources.get(0);
                long cfid = r.getCfid();
                // The cache copy is written with the target folder's cfid, then the object's own
                // cfid is put back before notifyReplaced sees it.
                r.setCfid(ResourceUtils2.getFolderInfo(this.resource).getCfid());
                activity.resourceCache.updateResource(r);
                r.setCfid(cfid);
                ResourceManager.getInstance().notifyReplaced(this.resource, r);
            }
            activity.finish();
        } else {
            activity.saveButton.setEnabled(true);
            activity.progressView.setVisibility(View.GONE);
            ToastUtils.showText(activity, result.getMessage());
        }
    }
}
