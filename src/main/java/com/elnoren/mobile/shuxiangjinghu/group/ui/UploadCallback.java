/*
 * Applies the result of a group logo upload to GroupInfoFragment: it toasts the server's message
 * and, on success, puts the new logo into the fragment's group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ToastUtils;

/**
 * Result of the group photo upload: the group with its new logo is shown again.
 */
class UploadCallback implements TaskCallback {
    final GroupInfoFragment fragment;

    UploadCallback(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        // A detached fragment has no activity to toast on, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // A null or any other non-Response result counts as a failed upload.
        if (!(result instanceof Response)) {
            ToastUtils.show(fragment.getActivity(), "上传失败");
            return;
        }
        Response<Group> response = (Response<Group>) result;
        ToastUtils.show(fragment.getActivity(), response.getMsg());
        // Only the logo is copied; the rest of the group stays as it was.
        if (response.isResult() && response.getData() != null) {
            fragment.group.setLogo_img(response.getData().getLogo_img());
            fragment.onGroupChanged(fragment.group);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
    }
}
