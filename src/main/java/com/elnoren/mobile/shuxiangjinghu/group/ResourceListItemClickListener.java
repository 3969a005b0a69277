/*
 * Routes row taps according to the activity's mode. In editing mode a tap toggles that row's
 * selection. In move mode a tap on a resource with the fixed catalog id calls the activity's
 * moveResource with that resource as target when canMoveTo allows it, and shows a refusal toast
 * otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class ResourceListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ResourceListEditorActivity activity;

    ResourceListItemClickListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isEditing()) {
            activity.adapter.toggleSelection(view, position);
            // Returning here stops a tap in editing mode from also being handled as a move.
            return;
        }

        if (activity.isMoveMode()) {
            Resource resource = (Resource) parent.getItemAtPosition(position);
            // In move mode, rows with any other catalog id are ignored without a toast.
            if (StringUtils.isEqual("100000017", resource.getCataid())) {
                if (ResourceListEditorActivity.canMoveTo(activity, resource)) {
                    ResourceListEditorActivity.moveResource(activity, resource);
                } else {
                    ToastUtils.showToast(activity, "不能移动到此目录");
                }
            }
        }
    }
}
