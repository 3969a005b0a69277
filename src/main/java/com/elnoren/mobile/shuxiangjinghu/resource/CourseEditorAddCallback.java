/*
 * Handles a ResourceManager add request for CourseListEditorActivity: onStart locks the save
 * button and shows progress, and onFinish either passes the selection on to listeners or restores
 * the controls and shows the result message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class CourseEditorAddCallback implements ResourceManager.RequestCallback {
    final CourseListEditorActivity activity;

    CourseEditorAddCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Resource resource) {
        activity.saveButton.setEnabled(false);
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(Resource resource, Result result) {
        // A finishing activity is not touched, so a result that arrives late changes nothing.
        if (activity.isFinishing()) {
            return;
        }
        if (result.getStatus() == 1) {
            // The copy keeps the acted-on resources for listeners after selectedResources is
            // cleared; the controls stay locked here, and CourseEditorRemoveListener.onListChanged
            // is where they are reset.
            List<Resource> movedList = new ArrayList<Resource>();
            movedList.addAll(activity.selectedResources);
            activity.selectedResources.clear();
            activity.resourceCache.clearFolder(activity.folder.getId());
            ResourceManager.getInstance().notifyListChanged(movedList);
            ResourceManager.getInstance().refreshChannels(activity);
        } else {
            activity.saveButton.setEnabled(true);
            activity.progressView.setVisibility(View.GONE);
            ToastUtils.showText(activity, result.getMessage());
        }
    }
}
