/*
 * Callback for the group-creation request. Before the call it shows the activity's progress view
 * with a loading text. Afterwards it hides the view and either appends the new group to the
 * activity's list and refreshes the adapter, or shows an error toast.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class CreateGroupTask implements TaskCallback {
    final CreateGroupClickListener listener;

    CreateGroupTask(CreateGroupClickListener createGroupClickListener) {
        listener = createGroupClickListener;
    }

    @Override
    public void onPreExecute() {
        listener.activity.progressView.setVisibility(View.VISIBLE);
        listener.activity.loadingText.setText("正在加载，请稍等...");
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        listener.activity.progressView.setVisibility(View.GONE);
        // A null result leaves the list unchanged and shows no message.
        if (result != null) {
            TData<PersonGroup> createGroupResponse = (TData<PersonGroup>) result;
            int resultCode = createGroupResponse.getResult();
            // A result code of 1 means success; any other code shows the server's error message
            // or, if that is empty, a fixed fallback.
            if (resultCode == 1) {
                PersonGroup newGroup = createGroupResponse.getData();
                // A success that carries no group data adds nothing to the list.
                if (newGroup != null) {
                    listener.activity.groups.add(newGroup);
                    listener.activity.groupAdapter.notifyDataSetChanged();
                }
            } else {
                String msg = createGroupResponse.getErrorMsg();
                if (StringUtils.isEmpty(msg))
                    msg = "抱歉，创建分组失败~~(>_<)~~，请稍后再试";
                ToastUtils.showText(listener.activity, msg);
            }
        }
    }
}
