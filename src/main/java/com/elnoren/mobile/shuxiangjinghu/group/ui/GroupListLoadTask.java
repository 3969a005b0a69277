/*
 * Drives a group list load for the host fragment. Before running, it hides the reload button.
 * Progress updates replace the host's folders and pass the groups to refreshGroups. On finish it
 * clears isRequesting and hides the progress bar. Then it either appends a successful page to
 * joinedGroups or marks the list as complete. Finally it shows the reload button if the adapter is
 * empty and clears resumed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.fanzhou.to.TDataList;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class GroupListLoadTask extends TaskCallback2 {
    final GroupListFragment3 host;
    private final boolean append;

    GroupListLoadTask(GroupListFragment3 groupListFragment3, boolean append) {
        this.host = groupListFragment3;
        this.append = append;
    }

    @Override
    public void onPreExecute() {
        host.reloadButton.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateProgress(Object... result) {
        if (result != null) {
            // The folders are cleared and refilled, not merged. result[0] holds the folder list
            // and result[1] the group list.
            host.folders.clear();
            host.folders.addAll((List<GroupFolder>) result[0]);
            host.refreshGroups((List<Group>) result[1], true);
            if (host.isAdded()) {
                // The refresh goes through runOnUiThread and is skipped while the fragment is not
                // added.
                host.getActivity().runOnUiThread(new GroupAdapterRefresher(this));
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        host.isRequesting = false;
        host.progressBar.setVisibility(View.GONE);
        if (this.append && result != null) {
            TDataList groupList = (TDataList) result;
            // Result 1 is success. This page's list is then added to the joined groups.
            if (groupList.getResult() == 1) {
                host.totalCount = groupList.getData().getAllCount();
                host.joinedGroups.addAll(groupList.getData().getList());
                host.adapter.notifyDataSetChanged();
            } else if (host.isAdded()) {
                ToastUtils.showText(host.getActivity(), groupList.getErrorMsg());
            }

            host.updateLoadMoreState();
        } else {
            // This branch runs when not appending or when the result is null. It ends loading with
            // the list_end text.
            host.listView.setLoadComplete(true, host.activity.getResources().getString(R.string.list_end));
        }

        // This check runs after either branch, so an empty load leaves the reload button visible
        // for a retry.
        if (host.adapter.getCount() <= 0) {
            host.reloadButton.setVisibility(View.VISIBLE);
        }

        host.resumed = false;
    }
}
