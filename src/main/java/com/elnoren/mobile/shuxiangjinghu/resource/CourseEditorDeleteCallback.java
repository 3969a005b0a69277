/*
 * Handles a ResourceManager delete request for CourseListEditorActivity: onStart locks the save
 * button and shows progress, and onFinish either clears the folder cache, notifies listeners and
 * closes the editor, or restores the controls and shows the result message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

class CourseEditorDeleteCallback implements ResourceManager.RequestCallback {
    final CourseListEditorActivity activity;

    CourseEditorDeleteCallback(CourseListEditorActivity activity) {
        this.activity = activity;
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
            // Unlike the add path, no list is handed on, only a general change notice, and the
            // selection is not cleared because the activity finishes.
            activity.resourceCache.clearFolder(activity.folder.getId());

            ResourceManager.getInstance().notifyChanged();
            ResourceManager.getInstance().refreshChannels(activity);

            activity.saveButton.setEnabled(true);
            activity.progressView.setVisibility(View.GONE);
            activity.finish();
        } else {
            activity.saveButton.setEnabled(true);
            activity.progressView.setVisibility(View.GONE);
            ToastUtils.showText(activity, result.getMessage());
        }
    }
}
